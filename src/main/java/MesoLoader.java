/*
 * Runs on its own thread to fetch station metadata and then a batch of observations from server
 * scripts relative to the owner's code base, parsing their binary streams with DataInputStream.
 * run loads stations only while the owner's stations_loaded flag is false, then always loads
 * observations. Loading observations attaches each ob to its Station, rebuilds the owner's
 * loaded-network list and status text, and re-enables the load button. readOb, which History also
 * calls, decodes one observation record into static fields and builds an Ob from them. Scaled
 * shorts become floats through read_good_short, which maps a sentinel short to Ob.MISSING.
 */
import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import lib.Debug;
import lib.UTCDate;

/**
 * separate thread to load observation and station files, since they
 * are large and may collide with initial display
 */
public class MesoLoader extends Thread
{

  MainMeso p;

  /**
   * Byte buffers shared by read_char and read_string; bname limits a string to 256 bytes.
   */
  static byte[] bchar = new byte[1];
  static byte[] bname = new byte[256];
  /**
   * Gas constant, lapse rate in K per m and standard gravity; expinv is g0/(rd*gams), about 5.256.
   */
  static double
      rd_p = 287.053,    //** p for "prime" convention (alt pressure, temp formulas)
      gams_p = 0.0065,
      g0_p   = 9.80665, //* g0 = standard gravity
      expinv = 1.0 / (rd_p * gams_p / g0_p);

  /**
   * These static fields hold the record most recently decoded by readOb or by the loader loop.
   */
  static int sta_id;
  static float lat,lon,elev;
  static double obsSecs; // seconds since 1970 time for observation
  double rptSecs; // report time in seconds since 1970
  static float temp;	// temperature
  static String tempDD;	// temperature data descriptor
  static int tempQCR;	// temperature quality control reduction
  static float dp;		// dewpoint
  static String dpDD;
  static float slp;	// sea level pressure
  static String slpDD;
  static float wd;		// wind direction
  static String wdDD;
  static float ws;		// wind speed
  static String wsDD;
  static float wg;		// wind gust
  static float precip;	// 3-hour precipitation
  static long t1_start;
  /**
   * Format code read from the head of the observation stream and reset to 0 before each load.
   */
  static int data_format = 0;

  static float vis;

  public MesoLoader( MainMeso p) {
    Debug.println( "into MesoLoader");
    this.p = p;
    start();
  }

  public void run() {
    // Stations are read until a load succeeds; after a failed read, the next loader run tries
    // again.
    if (!p.stations_loaded) {
      load_stations();
    }
    load_observations();
  }

  /**
   * load observations for a particular time period, and sort them
   */
  public void load_observations()
  {
    t1_start = System.currentTimeMillis();
    long cpu_start_obs = System.currentTimeMillis();

    // Old obs are dropped before the request, so a failed read leaves the stations with no obs.
    Station.clearObs();

    int numObs = 0;
    p.source_readout.setBackground( Color.yellow);
    p.source_readout.setText( "   Loading data...");
    UTCDate maxDate = UTCDate.MIN;
    UTCDate minDate = UTCDate.MAX;

    int endDateSecs = 0;	// time_flag set to 0 if most recent data requested
    // A specific end time is sent as seconds since 1970.
    if (!p.get_latest) {
      endDateSecs = p.endDate.get1970Secs();
    }
    data_format = 0;

    // Example: asking for the latest two hours sends time=0 and n_hrs=2.
    String suffix = "get_obs.cgi?time=" + endDateSecs + "&n_hrs=" + p.n_hours;
    InputStream is = null;
    boolean read_error = false;

    try {
      URL url = new URL( p.code_base, suffix);
      Debug.println( "Observations URL = " + url);
      is = url.openStream();
      BufferedInputStream bis = new BufferedInputStream( is , 4096);
      DataInputStream in = new DataInputStream( bis);

      data_format = in.readShort();		// read the data format

      Debug.println( "data format is " + data_format);
      // Each record is a station id followed by the fields readOb decodes; the loop only exits
      // through an exception, and EOFException marks the normal end.
      for(;;) {
	sta_id = in.readInt();
	Station s = Station.get( sta_id);
	if (s == null) {
	  Debug.println( "MISSING STATION for id " + sta_id);
	}
	Ob ob = MesoLoader.readOb( in, s, data_format);
	// The dates of obs whose station is unknown still widen the min and max range.
	if (ob.date.isAfter( maxDate)) {
	  maxDate = ob.date;
	}
	// Because minDate starts at MAX, the first ob sets it.
	if (!ob.date.isAfter( minDate)) {
	  minDate = ob.date;
	}
	if (s != null) {
	  s.addOb( ob);
	  numObs++;
	}
      }
    } catch( EOFException e) {
      Debug.println( "good  read.  obs = " + numObs);
      // display runs here and again at the end of the method.
      p.display();
    } catch( IOException e) {
      p.source_readout.setBackground( Color.red);
      p.source_readout.setText( "Problem reading data.");
      Debug.println( "Problem reading " + " data: " + e);
      read_error = true;
    } finally {
      try { if (is != null) is.close(); } catch( IOException e) {}
    }



    // Only networks with a nonzero count from Station are listed and selected; the rest are named
    // in missingOut.
    p.loadedList.removeAll();

    int nn = 0;
    String missingOut = "\nMissing networks: ";
    boolean missingFlag = false;
    for( int nx = 0; nx < p.n_networks; nx++) {
      int netStaCount = Station.get_n_stas_by_net_index( nx);
      if (netStaCount > 0) {
	p.loadedList.add( Station.getNetwork( nx) + " (" + netStaCount + " obs)", nn);
	p.loadedList.select( nn);
	nn++;
      } else {
	missingFlag = true;
	missingOut += Station.getNetwork( nx) + " ";
      }
    }
    if (!missingFlag) {
      missingOut += "none";
    }

    // After a read error the readout keeps the error, as plotData updates it only for loaded obs.
    p.observations_loaded = !read_error;

    // numObs counts only obs with a known station, and the date range is shown only when at least
    // one was added.
    if (numObs > 0) {
      p.data_text = minDate.shortString() + " to " + maxDate.shortString()
	  + " UTC, " + numObs + " obs ";
    } else {
      p.data_text = "No data available for this time.";
    }
    System.gc();
    long cpu_stop_obs = System.currentTimeMillis();
    long cpu_obtime = cpu_stop_obs - cpu_start_obs;

    Debug.println( cpu_obtime + "ms to load " + numObs + " Observations");

    if (!read_error) {
      p.source_readout.setBackground( Color.white);
    }
    long t1_end = System.currentTimeMillis();
    Debug.println( "Time to load data = " + (t1_end - t1_start) + " milliseconds");
    // The division by 100 is done on a long, then the result is divided by 10: 2345 ms gives 23
    // and shows as 2.3 seconds.
    float mytime = (float)((t1_end - t1_start)/100) / 10.0f;
    p.updateStatus( "\n" + numObs + " obs loaded in " + mytime + " seconds");
    p.showStatus( numObs + " obs loaded in " + mytime + " seconds");
    p.updateStatus( missingOut);
    p.load_btn.setEnabled( true);
    p.display();
  }

  public static Ob readOb( DataInputStream in, Station s, int data_format)
  throws IOException
  {
      // Latitude and longitude arrive as shorts scaled by 182, so a raw 7280 reads as 40.0
      // degrees; elevation is unscaled.
      lat     =  MesoLoader.read_good_short( in, 182.);
      lon     =  MesoLoader.read_good_short( in, 182.);
      elev    =  MesoLoader.read_good_short( in, 1.);
      obsSecs = in.readInt();
      // A nonpositive time is only reported, and the record is still used.
      if (obsSecs <= 0) Debug.println( "0 time for Station " + s);

    UTCDate obDate = new UTCDate( (int)obsSecs);
    // Out-of-range positions are only reported, and the ob is built anyway.
    if (lat > 90 || lat < -90 || lon < -180 || lon > 180) {
      Debug.println( "Bad loc: lat " + lat + ", lon " + lon + ", elev " + elev +
		     ", date " + obDate + " station " + s);
    }
    // After the time come the temperature short with its descriptor byte and QC byte, then
    // dewpoint, pressure, wind direction and speed, each with a descriptor byte, then gust,
    // precipitation and visibility; temperature, dewpoint, pressure and visibility are in tenths
    // and precipitation in hundredths.
    temp    =  MesoLoader.read_good_short( in, 10.);
    tempDD  =  MesoLoader.read_char( in);
    tempQCR =  in.readByte();
    dp      =  MesoLoader.read_good_short( in, 10.);
    dpDD    =  MesoLoader.read_char( in);
    slp     =  MesoLoader.read_good_short( in, 10.);
    slpDD   =  MesoLoader.read_char( in);
    wd      =  MesoLoader.read_good_short( in, 1.);
    wdDD    =  MesoLoader.read_char( in);
    ws      =  MesoLoader.read_good_short( in, 1.);
    wsDD    =  MesoLoader.read_char( in);
    wg      =  MesoLoader.read_good_short( in, 1.);
    precip  =  MesoLoader.read_good_short( in, 100.);
    vis     =  MesoLoader.read_good_short( in, 10.);

    Ob ob = new Ob( s, lat, lon, elev, obDate,
		    temp, tempDD, tempQCR, dp, dpDD,
		    slp, slpDD, wd, wdDD,
		    ws, wsDD, wg, precip, vis);
    // Two length-prefixed strings close the record: present weather first, then sky cover.
    String presWx1 = MesoLoader.read_string( in);
    ob.addPresWeather( presWx1);
    String skyCover = MesoLoader.read_string( in);
    ob.addSkyCover( skyCover);

    return ob;
  }

  /**
   * load information about all possible stations
   */
  public void load_stations()
  {
    String filename = "get_stations.cgi";	// default name
    long cpu_time1 = System.currentTimeMillis();

    // The station table is emptied first, so a failed read leaves no stations until a later run.
    Station.clearAll();

    // Invalidating and then validating the readout and its panel lays out the new text.
    p.source_readout.setText( "Loading stations...");
    p.source_readout.invalidate();
    p.source_readout_panel.invalidate();
    p.source_readout.validate();
    p.source_readout_panel.validate();

    InputStream is = null;
    try {
      URL url = new URL( p.code_base, filename);
      Debug.println( "Stations URL = " + url);
      is = url.openStream();
      BufferedInputStream bis = new BufferedInputStream( is , 4096);
      DataInputStream in = new DataInputStream( bis);

      short data_format = in.readShort();
      Debug.println( "data format is " + data_format);


      // Each record is an id followed by three length-prefixed strings: name, dates and network.
      for(;;) {
	  int id		= in.readInt();
	  String nameStr	= MesoLoader.read_string( in);
	  String datesStr	= MesoLoader.read_string( in);
	  String netStr	        = MesoLoader.read_string( in);
	  // Stations whose network Station.getIndex does not know are skipped.
	  if (Station.getIndex( netStr) == -1) {
	    Debug.println( "Unwanted network for station " + id + ": |" + netStr + "|");
	  } else {
	    new Station( id, nameStr, datesStr, netStr);
	  }
	    }
    } catch( EOFException e) {
      Debug.println( "good  read. n_stations = " + Station.n());
      // Set only when the stream ends cleanly.
      p.stations_loaded = true;
    } catch( IOException e) {
      p.source_readout.setBackground( Color.red);
      p.source_readout.setText( "Problem reading data.");
      Debug.println( "Problem reading " + " data: " + e);
    } finally {
      try { if (is != null) is.close(); } catch( IOException e) {}
    }

    long cpu_time2 = System.currentTimeMillis();
    Debug.println( "Time to load stations = " + (cpu_time2 - cpu_time1) + " milliseconds");
    float mytime = (float)((cpu_time2 - cpu_time1)/100) / 10.0f;
    p.updateStatus( "\n" + Station.n() + " stations loaded in " + mytime + " seconds");
    p.showStatus( Station.n() + " stations loaded in " + mytime + " seconds");
  }

  /**
   * Reads a character from a data input stream.
   */
  private static String read_char( DataInputStream dis)
  throws IOException
  {
    bchar[0] = dis.readByte();
    // The hibyte form of the String constructor turns each byte into a char with a zero high byte.
    return new String( bchar, 0, 0, 1);
  }

  /**
   * Reads a string from a data input stream.
   */
  private static String read_string( DataInputStream dis)
  throws IOException
  {
    // A length of zero or less yields an empty string without reading any more bytes.
    short len_name = dis.readShort();
    String name = "";
    if (len_name > 0) {
      dis.readFully( bname, 0, len_name);
      name = new String( bname, 0, 0, len_name);
    }
    return name;
  }

  /**
   * Reads a good "real" number from a data input stream.
   */
  public static float read_good_short( DataInputStream dis, double div)
  throws IOException
  {
    short read_value = dis.readShort();
    float real_value = Ob.MISSING;
    // Example: with div at 10, a raw 723 returns 72.3; the sentinel short returns Ob.MISSING
    // unscaled.
    if (read_value != Ob.MISSING_SHORT) {
      real_value = (float)(read_value/div);
    }
    return real_value;
  }

  public String myReadLine( DataInputStream in)
  throws IOException
  {
    byte[] s = new byte[80];
    int n = 0;
    while((s[n++] = in.readByte()) != '\n');
    return new String( s, 0, 0, n -1);
  }

  /**
   * approximate pressure at level, given sea level pressure.
   * USE ONLY ABOVE PBL -- PBL HEIGHTS VARY TOO WIDELY.
   */
  public float prsalt( float prs, float hgt)
  {
    // Inputs of 1e20 or more return Ob.MISSING.
    float theta = Ob.MISSING;
    if (prs < 1.e20 && hgt < 1.e20) {
      double tproe;
      // Standard-atmosphere temperature in kelvin: 288.16 falling by 6.5 per km up to 11 km,
      // constant at 216.66 up to 25 km, then rising by 3 per km; at 1000 m tproe is 281.66, and at
      // 30000 m it is 231.66.
      if (hgt <= 11000.f) {
	tproe = 288.16 - 6.5 * hgt / 1000.;
      } else {
	tproe = 288.16 - 6.5 * 11000. / 1000.;
	if (hgt > 25000.f) {
	  tproe += 3.f * (hgt - 25000.f) / 1000.f;
	}
      }
      // Subtracts 0.3 from the pressure, then multiplies by the temperature ratio raised to the
      // power expinv.
      theta = (float)((prs - 0.3)
		      * Math.pow(  ((tproe + gams_p * hgt) / tproe), expinv));
    }
    return theta;
  }

}
