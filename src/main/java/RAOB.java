/*
 * Holds one radiosonde station and keeps every constructed station in a static table keyed by its
 * id: constructing a station registers it, and get looks it up. Map code draws each station as a
 * filled black triangle and, under the cursor, as a pink three-line text label. The pixel and
 * triangle point arrays are static, shared by all stations and overwritten on each draw.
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
 * Stores a radiosonde station.
 */

public class RAOB implements ValueDisplayer {

    /**
     * Maps an Integer id to its RAOB; a second station with the same id replaces the first.
     */
    private static Hashtable raob = new Hashtable();

    static Point pixel = new Point(0,0);
    static int[] xPoint = new int[3];
    static int[] yPoint = new int[3];

    private String name;
    private int wmo_id;
    private float lat, lon, elevation;
    private String description;
    int point_size = 9;

    public RAOB(int wmo_id,
                String name,
                float lat,
                float lon,
                float elevation,
                String description) {
        this.wmo_id = wmo_id;
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.elevation = elevation;
        this.description = description;
        // Because registration happens here, every construction enters the table, including get's
        // placeholder.
        raob.put(new Integer(wmo_id),
                 this);
    }

    public static RAOB get(int wmo_id){
        RAOB lraob = (RAOB) (raob.get(new Integer(wmo_id)));

        // An unknown id returns a placeholder with MISSING coordinates. The constructor enters it
        // in the registry under id -1, so it is taken out again and is neither counted nor plotted.
        if(lraob == null){
            lraob = new RAOB(-1, "???", Ob.MISSING,
                             Ob.MISSING, Ob.MISSING, "???");
            raob.remove(new Integer(-1));
        }
        return lraob;
    }

    /**
     * Returns the table's values, through which callers walk all loaded stations.
     */
    public static Enumeration getEnumeration(){
        return raob.elements();
    }

    public static int getNumOfRAOBs(){
        return(raob.size());
    }

    public void showAtCursor(Graphics g, ZoomCanvas c, MouseEvent evt){

        FontMetrics fm = g.getFontMetrics(c.f);

        int fudge = (int) (0.7*fm.getMaxAscent());


        c.geoToPixel(lon, lat, pixel);


        // Moves the text anchor 10 pixels left and 1.5 × fudge up from the station, where fudge is
        // 0.7 of the font's maximum ascent.
        pixel.x = pixel.x - 10;
        pixel.y = pixel.y - (3*fudge)/2;

        MyUtil.showTextOnScreen(this.description + " (" +name + ")\n" +
                                this.wmo_id+ "\n" +
                                MyUtil.goodRoundString(this.elevation, -1e10, 20000, "??", 0)+" ft (RAOB)",
                                g, c.f, pixel, Color.pink);

    }

    public String getName(){
        return name;
    }

    public float getLat() {
        return this.lat;
    }

    public float getLon() {
        return this.lon;
    }

    public float getElevation() {
        return this.elevation;
    }

    public String getDescription() {
        return this.description;
    }



    public String toString(){
        return wmo_id+"("+name+") lat/lon = "+lat+" / "+lon+
            " "+elevation+" ft "+description;
    }


    public void processClick(MouseEvent evt){


    }

    /**
     * Draws an upward triangle of side point_size around the station: with size 9 the half-size is
     * 4, giving an apex at (x, y-4) and base corners at (x-4, y+4) and (x+4, y+4).
     */
    public void plot(Graphics g, ZoomCanvas c){
        c.geoToPixel(lon, lat, pixel);
        g.setColor(Color.black);
        xPoint[0] = pixel.x;
        yPoint[0] = pixel.y - point_size/2;

        xPoint[1] = pixel.x - point_size/2;
        yPoint[1] = pixel.y + point_size/2;

        xPoint[2] = pixel.x + point_size/2;
        yPoint[2] = yPoint[1];

        g.fillPolygon(xPoint, yPoint, 3);

    }

    public boolean isAtomic(){
        return true;
    }
}
