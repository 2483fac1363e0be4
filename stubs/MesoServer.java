/*
 * Stand-in for the observation server's three CGI programs (get_stations.cgi, get_obs.cgi and
 * get_history.cgi). It answers from two plain text files in a data folder, bound to 127.0.0.1 only:
 *     java stubs/MesoServer.java <data folder> <port>
 *
 * Data layout: one record a line, fields separated by '|', "M" for a missing number; blank lines
 * and lines starting with '#' are skipped. Times are UTC, written "2010-07-15 18:00".
 *   stations.txt      id|name|description|network|lat|lon|elevation (ft)
 *   observations.txt  id|time|temp (F)|DD|QC|dewpoint (F)|DD|sea-level pressure (mb)|DD|
 *                     wind dir (deg)|DD|wind speed (mph)|DD|gust (mph)|precip (in)|vis (mi)|
 *                     present weather|sky cover
 * DD is a one-char data disclaimer (e.g. V verified, S screened; empty is sent as a space), QC the
 * temperature QC result (0 passed, else failed). Sky cover is layers such as "SCT/025 BKN/080".
 *
 * Replies are big-endian binary (HTTP 200, application/octet-stream): a short data format (1),
 * then the records MesoLoader and History read; anything else gets 404.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MesoServer {

	/** One observation line: station id, time in seconds since 1970 and the text fields. */
	record Obs(int id, long secs, String[] f) {}

	/** Station lines by id, in file order. */
	static Map<Integer, String[]> stations = new LinkedHashMap<>();
	/** Observations, oldest first. */
	static List<Obs> obs = new ArrayList<>();
	/** Time of the newest observation, the end of a "most recent" request. */
	static long newest;

	public static void main( String[] args) throws IOException {
		for (String[] f : read( args[0], "stations.txt")) {
			stations.put( Integer.parseInt( f[0]), f);
		}
		for (String[] f : read( args[0], "observations.txt")) {
			long secs = LocalDateTime.parse( f[1].replace( ' ', 'T')).toEpochSecond( ZoneOffset.UTC);
			obs.add( new Obs( Integer.parseInt( f[0]), secs, f));
			newest = Math.max( newest, secs);
		}
		obs.sort( (a, b) -> Long.compare( a.secs, b.secs));
		HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", Integer.parseInt( args[1])), 0);
		server.createContext( "/", MesoServer::handle);
		server.start();
		System.out.println( "MesoServer: " + stations.size() + " stations, " + obs.size() + " obs on port " + args[1]);
	}

	/** Reads the records of a data file, split on '|'. */
	static List<String[]> read( String dir, String name) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String line : Files.readAllLines( Paths.get( dir, name), StandardCharsets.ISO_8859_1)) {
			if (!line.isBlank() && !line.startsWith( "#")) {
				out.add( line.split( "\\|", -1));
			}
		}
		return out;
	}

	/** Answers one request. */
	static void handle( HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String kv : query.split( "&")) {
				String[] p = kv.split( "=", 2);
				q.put( p[0], p.length > 1 ? p[1] : "");
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( bytes);
		out.writeShort( 1);	// data format
		switch (ex.getRequestURI().getPath()) {
		case "/get_stations.cgi":
			for (String[] s : stations.values()) {
				out.writeInt( Integer.parseInt( s[0]));
				for (int i = 1; i <= 3; i++) {
					writeString( out, s[i]);	// name, description, network
				}
			}
			break;
		case "/get_obs.cgi":
			long end = Long.parseLong( q.get( "time"));
			if (end == 0) {
				end = newest;
			}
			long start = end - Long.parseLong( q.get( "n_hrs")) * 3600;
			// Obs are oldest first, so the last one put for a station is its latest.
			Map<Integer, Obs> latest = new LinkedHashMap<>();
			for (Obs o : obs) {
				if (o.secs > start && o.secs <= end) {
					latest.put( o.id, o);
				}
			}
			for (Obs o : latest.values()) {
				out.writeInt( o.id);
				writeOb( out, o);
			}
			break;
		case "/get_history.cgi":
			int id = Integer.parseInt( q.get( "id"));
			long endSecs = Long.parseLong( q.get( "endSecs"));
			for (Obs o : obs) {
				if (o.id == id && o.secs <= endSecs) {
					writeOb( out, o);
				}
			}
			break;
		default:
			ex.sendResponseHeaders( 404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set( "Content-Type", "application/octet-stream");
		ex.sendResponseHeaders( 200, bytes.size());
		ex.getResponseBody().write( bytes.toByteArray());
		ex.close();
	}

	/** Writes one observation in MesoLoader.readOb's order and scaling. */
	static void writeOb( DataOutputStream out, Obs o) throws IOException {
		String[] s = stations.get( o.id), f = o.f;
		writeShort( out, s[4], 182);
		writeShort( out, s[5], 182);
		writeShort( out, s[6], 1);
		out.writeInt( (int) o.secs);
		writeShort( out, f[2], 10); writeChar( out, f[3]); out.writeByte( Integer.parseInt( f[4]));
		writeShort( out, f[5], 10); writeChar( out, f[6]);
		writeShort( out, f[7], 10); writeChar( out, f[8]);
		writeShort( out, f[9], 1); writeChar( out, f[10]);
		writeShort( out, f[11], 1); writeChar( out, f[12]);
		writeShort( out, f[13], 1);
		writeShort( out, f[14], 100);
		writeShort( out, f[15], 10);
		writeString( out, f[16]);
		writeString( out, f[17]);
	}

	/** Writes a value times scale rounded to a short, or Short.MAX_VALUE for "M". */
	static void writeShort( DataOutputStream out, String v, double scale) throws IOException {
		out.writeShort( v.equals( "M") ? Short.MAX_VALUE : (short) Math.round( Double.parseDouble( v) * scale));
	}

	/** Writes a one-byte disclaimer, a space if empty. */
	static void writeChar( DataOutputStream out, String v) throws IOException {
		out.writeByte( v.isEmpty() ? ' ' : v.charAt( 0));
	}

	/** Writes a short length, then the ISO-8859-1 bytes. */
	static void writeString( DataOutputStream out, String v) throws IOException {
		byte[] b = v.getBytes( StandardCharsets.ISO_8859_1);
		out.writeShort( b.length);
		out.write( b);
	}
}
