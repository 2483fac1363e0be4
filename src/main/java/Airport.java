/*
 * Keeps a static registry of airports keyed by their fsl id, filled as each Airport is
 * constructed, and lets map code look them up, enumerate them and draw them. The plot overload
 * that takes a color draws a filled square only when the ZoomCanvas registration allows it or the
 * caller forces it. showAtCursor pops up the description, name and elevation just above and to the
 * left of the airport's screen location.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import lib.MyUtil;

import map.ValueDisplayer;
import map.ZoomCanvas;

/**
 * describes an airport: location, elevation, name and description
 */
public class Airport implements ValueDisplayer
{
  /**
   * Maps Integer fsl ids to Airport objects; a later airport with the same id replaces the earlier
   * entry.
   */
  private static Hashtable airports = new Hashtable();
  /**
   * Sentinel that placeholder airports use for latitude, longitude and elevation.
   */
  static float MISSING = 99999f;
  /**
   * Scratch point shared by every showAtCursor call and overwritten by geoToPixel each time.
   */
  static Point pixel = new Point(0, 0);

  private int fsl_id;
  private String name;
  private int wmo_id;
  private float lat;
  private float lon;
  private float elevation;
  private String description;

  /**
   * constructor registers the airport under its fsl id
   */
  public Airport( int fsl_id, String name, int wmo_id, float lat,
		  float lon, float elevation, String description)
  {
    this.fsl_id = fsl_id;
    this.name = name;
    this.wmo_id = wmo_id;
    this.lat = lat;
    this.lon = lon;
    this.elevation = elevation;
	   
    this.description = description;

    // Registration is a side effect of construction, so every Airport built, placeholders
    // included, enters the table.
    airports.put( new Integer( fsl_id), this);
  }

  /**
   * return airport with specified id, or dummy airport
   */
  public static Airport get( int id)
  {
    if (id == 0) {
      // The placeholder's constructor registers it under key 0 as well.
      return new Airport( 0, "???", 0, MISSING, MISSING, MISSING, "???");
    }
    Airport airport = (Airport)airports.get( new Integer( id));
    if (airport == null) {
      // An unknown id gets a fresh placeholder rather than null, and that placeholder also lands
      // in the table under key 0.
      airport = new Airport( 0, "???", 0, MISSING, MISSING, MISSING, "???");
    }

    return airport;
  }

  public static Enumeration getEnumeration() { return airports.elements(); }
  public static int getNumOfAirports() { return airports.size(); }

  public void plot( Graphics g, ZoomCanvas canvas) {
  }

  public void showAtCursor( Graphics g, ZoomCanvas canvas, MouseEvent e) {

    // get plotted string size
    FontMetrics metrics = g.getFontMetrics( canvas.f);
    // Example: a maximum ascent of 14 gives an ascent of 9, so the popup moves up 13 pixels and
    // left 10.
    int desc_offset = 10, ascent = (int)(0.7 * metrics.getMaxAscent());

    // get pixel location of airport at ZoomCanvas geoLocation, using my reusable pixel object
    canvas.geoToPixel( lon, lat, pixel);

    // pop at slight upper left
    pixel.x -= desc_offset;
    pixel.y -= 3 * ascent / 2;

    // show the description, name and elevation
    String infoStr = description + "\n" + name + "\n";
    String elevStr = MyUtil.goodRoundString( elevation, -1e10, 20000f, "??", 0) + " ft";
    infoStr += elevStr;
    MyUtil.showTextOnScreen( infoStr, g, canvas.f, pixel, Color.yellow);
  }

  public void processClick( MouseEvent e) {
  }

  public boolean isAtomic() { return true; }

  public int plot( Graphics g, ZoomCanvas canvas, Color color,
		    int size, Point pixel, boolean forceIt) {
    canvas.geoToPixel( lon, lat, pixel);
    // 1: plot it, 0: undecided (plotted only when forced)
    int answer = canvas.register( this, pixel);
    // An undecided answer that is forced is reported as 1; any other answer is returned unchanged
    // and nothing is drawn.
    if (answer == 1 ||
	(answer == 0 && forceIt)) {
      g.setColor( color);
      // Centers the square on the pixel; with size 5 it covers x-2 through x+2.
      g.fillRect( pixel.x - size/2, pixel.y - size/2, size, size);
      answer = 1;
    }
    return answer;
  }

  public String getName() {
    return name;
  }
  public float getLat() {
    return lat;
  }
  public float getLon() {
    return lon;
  }
  public float getElevation() {
    return elevation;
  }
  public String getDescription() {
    return description;
  }

  public String toString() {
    return name + "(" + fsl_id + ") lat/lon = " + lat +
      " / " + lon + " " + elevation + " ft " + description;
  }
}
