import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One weather station and its observations, and the registry of all stations and of the networks
 * they may belong to.
 */
public class Station
{
  /** Keyed by Integer station id; the constructor adds to it. */
  private static Hashtable stations = new Hashtable();
  /** Network names, in the order the networks parameter lists them. */
  private static Vector networks = new Vector();

  int id;
  String name;
  String disc;
  String network;
  Ob latest_ob = null;
  private Vector obs = new Vector();

  /**
   * constructor registers the station under its id
   */
  public Station( int id, String name, String disc, String network)
  {
    this.id = id;
    this.name = name;
    this.disc = disc;
    this.network = network;
    // A second station built with the same id replaces the first in the registry.
    stations.put( new Integer( id), this);
  }

  /** Keeps the ob, and notes it as the latest when it is the newest so far. */
  public void addOb( Ob ob)
  {
    obs.addElement( ob);
    // An ob dated the same as the latest does not replace it. obs keeps arrival order whatever the
    // dates.
    if (latest_ob == null || ob.date.isAfter( latest_ob.date)) {
      latest_ob = ob;
    }
  }

  public Enumeration getObs() { return obs.elements(); }

  /** Takes the comma separated network names; null gives none. */
  public static void setNetworks( String list)
  {
    networks.removeAllElements();
    if (list != null) {
      StringTokenizer st = new StringTokenizer( list, ",");
      while (st.hasMoreTokens()) {
	// Names are trimmed, so "a, b" gives "b". Runs of commas give no empty names, but a token of
	// only spaces gives "".
	networks.addElement( st.nextToken().trim());
      }
    }
  }

  public static int get_n_networks() { return networks.size(); }
  public static String getNetwork( int index) { return (String) networks.elementAt( index); }
  /** The network's index, or -1 when it is not one of the networks. */
  public static int getIndex( String network) { return networks.indexOf( network); }

  /** The station with this id, or null. */
  public static Station get( int id) { return (Station) stations.get( new Integer( id)); }
  public static int n() { return stations.size(); }
  public static Enumeration getElements() { return stations.elements(); }
  public static void clearAll() { stations.clear(); }

  /** Drops every station's observations. */
  public static void clearObs()
  {
    Enumeration e = stations.elements();
    while (e.hasMoreElements()) {
      Station s = (Station) e.nextElement();
      s.obs.removeAllElements();
      // With latest_ob cleared, the next addOb takes any ob as the latest.
      s.latest_ob = null;
    }
  }

  /** How many stations of the network at this index hold observations. */
  public static int get_n_stas_by_net_index( int index)
  {
    int count = 0;
    Enumeration e = stations.elements();
    while (e.hasMoreElements()) {
      Station s = (Station) e.nextElement();
      // A station whose network is not listed gives -1, so it is counted only when index is -1.
      if (s.obs.size() > 0 && getIndex( s.network) == index) {
	count++;
      }
    }
    return count;
  }

  public String toString()
  {
    return name + " (" + disc + ") " + network + " station " + id;
  }
}
