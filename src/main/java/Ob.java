/*
 * Holds one surface weather observation for a station and draws it on a zoomable map in three
 * ways: a station symbol with a wind barb, small temperature, dewpoint and pressure figures around
 * the symbol, and a multi-line pop-up label under the cursor. After construction, addSkyCover and
 * addPresWeather fill in the sky layers and present weather, and the last layer's cover decides
 * the METAR symbol shape in plot. showAtCursor calls show_brief_values when
 * MainMeso.showing_values is set, then calls plot twice. These methods share the pixel field, and
 * each recomputes it from lat and lon. toString gives the same data as one line of text.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import lib.Barb;
import lib.MyUtil;
import lib.UTCDate;

import map.ValueDisplayer;
import map.ZoomCanvas;

public class Ob implements ValueDisplayer {

   /**
    * Sentinel for an absent value. It is compared directly against precip, vis and elev, and is
    * cast to int (99999) to mark a missing sky layer base.
    */
   static float MISSING = 99999f;
   static int MISSING_SHORT = Short.MAX_VALUE;
   /**
    * Range limits for temperature and wind, passed to MyUtil.goodRoundString when formatting; the
    * gust limits equal the speed limits.
    */
   static float MIN_TEMP = -200f;
   static float MAX_TEMP = 200f;
   static float MIN_WIND_DIR = 0;
   static float MAX_WIND_DIR = 359.99f;
   static float MIN_WIND_SPEED = 0;
   static float MIN_WIND_GUST = MIN_WIND_SPEED;
   static float MAX_WIND_SPEED = 400f;
   static float MAX_WIND_GUST = MAX_WIND_SPEED;


   Station station;
   /**
    * Scratch point reused by showAtCursor, plot and show_brief_values; each call overwrites it
    * with the projected position of lat and lon.
    */
   Point pixel = new Point(0, 0);
   float lat;
   float lon;
   float elev;
   float temperature;
   /**
    * Each of these strings is printed in parentheses after its value by toString.
    */
   String temperatureDD; /* Data Disclaimer */
   int temperatureQCR; /* Temperature Quality Control Result */
   float dewpoint;
   String dewpointDD;
   float slp;
   String slpDD;
   float wind_dir;
   String wind_dirDD;
   float wind_speed;
   String wind_speedDD;
   float wind_gust;
   float precip;
   UTCDate date;
   /**
    * Number of filled entries in skyCover and skyLayerBase; addSkyCover sizes both arrays by its
    * token count.
    */
   int n_skyCover;
   String[] skyCover;
   int[] skyLayerBase;
   String presWeather;
   /**
    * Cover code of the last layer added, or empty when there is none; plot picks the METAR symbol
    * from it.
    */
   String maxSkyCover;
   float vis;
   /**
    * Symbol size in pixels for normal drawing; showAtCursor redraws the symbol at size 14 in
    * highlight_color.
    */
   int point_size = 6;
   Color bgcolor = Color.lightGray;
   Color highlight_color = new Color(130, 80, 0);
   String rawLine1;  // raw data from server.
   String rawLine2;
   /**
    * Set by processClick to a new History for this observation.
    */
   History history = null;

   public Ob(Station station,
             float lat, float lon, float elev,
             UTCDate date,
             float temperature,
             String temperatureDD,
             int temperatureQCR,
             float dewpoint,
             String dewpointDD,
             float slp,
             String slpDD,
             float wind_dir,
             String wind_dirDD,
             float wind_speed,
             String wind_speedDD,
             float wind_gust,
             float precip,
             float vis) {
      this.station = station;
      this.lat = lat;
      this.lon = lon;
      this.elev = elev;
      // Sky cover and present weather start empty; addSkyCover and addPresWeather fill them in
      // later.
      maxSkyCover = "";
      presWeather = "";
      n_skyCover = 0;
      this.date = date;
      this.temperature = temperature;
      this.temperatureDD = temperatureDD;
      this.temperatureQCR = temperatureQCR;
      this.dewpoint = dewpoint;
      this.dewpointDD = dewpointDD;
      this.slp = slp;
      this.slpDD = slpDD;
      this.wind_dir = wind_dir;
      this.wind_dirDD = wind_dirDD;
      this.wind_speed = wind_speed;
      this.wind_speedDD = wind_speedDD;
      this.wind_gust = wind_gust;
      this.precip = precip;
      this.vis = vis;
   }

   /**
    * Parses space-separated layers of the form cover/base, with base in hundreds of feet, e.g.
    * "SCT/025 BKN/040" gives covers SCT and BKN and bases 25 × 100 = 2500 and 4000. A layer with
    * no slash gets MISSING cast to int as its base, and an empty string leaves the arrays null and
    * the count at zero.
    */
   public void addSkyCover(String data) {
      StringTokenizer st = new StringTokenizer(data, " ");
      int n = st.countTokens();
      if (n > 0) {
         skyCover = new String[n];
         skyLayerBase = new int[n];
         while (st.hasMoreTokens()) {
            String token = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(token, "/");
            skyCover[n_skyCover] = st2.nextToken();
            // Overwritten on each layer, so it ends as the last layer's cover.
            maxSkyCover = skyCover[n_skyCover];
            if (st2.hasMoreElements()) {
               skyLayerBase[n_skyCover] = MyUtil.atoi(st2.nextToken()) * 100;
            }
            else {
               skyLayerBase[n_skyCover] = (int) MISSING;
            }
            n_skyCover++;
         }
      }
   }

   public void addPresWeather(String data) {
      presWeather = data;
   }

   /**
    * Builds a one-line summary: time, sea-level pressure, temperature/dewpoint, then wind
    * direction/speed/gust/precipitation, present weather, each sky layer, and visibility when
    * present. Each number is passed to MyUtil.goodRoundString with a range, a placeholder and two
    * format numbers.
    */
   public String toString() {
      String quality_flag = "";
      if (temperatureQCR != 0) {
         quality_flag = " BAD ";
      }
      String slp_str = MyUtil.goodRoundString(slp, 800, 1200, "------", 1, 6) + "(" + slpDD + ")";
      String wind_dir_str = MyUtil.goodRoundString(wind_dir, 0, 359, "---", 0, 3) + "°(" + wind_dirDD + ")";
      String wind_speed_str = MyUtil.goodRoundString(wind_speed, 0, 99990, "---", 0, -3) + "(" + wind_speedDD + ")";
      String wind_gust_str = MyUtil.goodRoundString(wind_gust, 0, 99990, "---", 0, -3);
      String precip_str = "-----";
      // Precipitation equal to MISSING prints as dashes instead of being formatted.
      if (precip != MISSING) {
         precip_str = MyUtil.goodRoundString(precip, -1.0e10, 1.0e10, "---", 3, -4) + "\"";
      }
      String temperature_str = MyUtil.goodRoundString(temperature, MIN_TEMP, MAX_TEMP, "----", 1, 5) + "(" + temperatureDD + ")";
      String dewpoint_str = MyUtil.goodRoundString(dewpoint, MIN_TEMP, MAX_TEMP, "-----", 1, -5) + "(" + dewpointDD + ")";
      String back = date.getHHMM() + " " + slp_str + temperature_str + "/" + dewpoint_str + " " +
                    wind_dir_str + "/" + wind_speed_str + "/" + wind_gust_str + "/" + precip_str;
      back += (" " + presWeather);
      for (int i = 0; i < n_skyCover; i++) {
         // Bases are stored in feet, so dividing by 100 brings them back to hundreds: 2500 gives
         // 25, and a missing base of 99999 gives 999, beyond the 0 to 900 range passed in.
         back += (" " + skyCover[i] + "/" + MyUtil.goodRoundString(skyLayerBase[i] / 100, 0, 900, "---", 0, -3));
      }

      if (vis != MISSING) {
         back += (" " + vis + " mi");
      }
      return back;
   }

   /**
    * Draws the pop-up for this observation: optional brief values, the symbol, a two-column label
    * around x, then the symbol again on top in highlight_color at size 14. Rows step down by 1.5 ×
    * fudge, where fudge is 0.8 of the font's maximum ascent.
    */
   public void showAtCursor(Graphics g, ZoomCanvas c, MouseEvent e) {
      g.setFont(c.f);
      FontMetrics fm = c.fm;
      int fudge = (int) (0.8 * fm.getMaxAscent());

      c.geoToPixel(lon, lat, pixel);
      int xLeftOfLabel, xRightOfLabel, y, rowHeight = 20;
      if (MainMeso.showing_values) {
         show_brief_values(g, c, Color.white);
      }
      plot(g, c, Color.white, point_size, pixel, true);
      int x = pixel.x;
      // Places the label 3.5 × fudge above the point, then clamps it so that at least 2 × fudge
      // stays above it and 8 × fudge below it within buffer_size_y; e.g. with fudge 8 and pixel.y
      // 30, y becomes 2 and is raised to 16.
      y = pixel.y - (int) (3.5 * fudge);
      if (y < 2 * fudge) {
         y = 2 * fudge;
      } else if ( (y + 8 * fudge) > c.buffer_size_y) {
         y = c.buffer_size_y - 8 * fudge;
      }
      // the right-hand column starts at the same height as the label
      int yTopOfLabel = y;

      // xLeftOfLabel and xRightOfLabel are the space the label needs on each side of x. The left
      // column ends rowHeight left of x, and the right column starts rowHeight right of x and is
      // sized by a sample pressure string. Both grow to at least half the station description's
      // width, and x is then clamped so neither side leaves the buffer.
      xLeftOfLabel = rowHeight + fm.stringWidth(station.network);
      String stationDiscription = station.name;
      if (station.disc != null && !station.disc.equals("")) {
         stationDiscription += " (" + station.disc + ")";
      }
      if (elev != MISSING) {
         String elev_str = MyUtil.goodRoundString(elev, -900, 90000, "?", 0) + " ft";
         stationDiscription += (" " + elev_str);
      }

      int half_width_of_station_discription = fm.stringWidth(stationDiscription) / 2;
      if (half_width_of_station_discription > xLeftOfLabel) {
         xLeftOfLabel = half_width_of_station_discription;
      }
      String a_slp_string_we_save = "1017.0 mb";
      xRightOfLabel = rowHeight + fm.stringWidth(a_slp_string_we_save) + 5 ;
      if (half_width_of_station_discription > xRightOfLabel) {
         xRightOfLabel = half_width_of_station_discription;
      }
      if (x < xLeftOfLabel) {
         x = xLeftOfLabel;
      }
      else if (x > (c.buffer_size_x - xRightOfLabel)) {
         x = c.buffer_size_x - xRightOfLabel;
      }
      // Rows left of x are network, temperature, present weather, dewpoint, then sky layers and
      // visibility; the right column later restarts at yTopOfLabel.
      MyUtil.draw_clean_string(stationDiscription, g, c.f, x, y, 0.5, Color.black, bgcolor);
      MyUtil.draw_clean_string(station.network, g, c.f, x - rowHeight, y += (int) (1.5 * fudge), 1.0, Color.black, bgcolor);
      MyUtil.draw_clean_string(MyUtil.goodRoundString(temperature, MIN_TEMP, MAX_TEMP, "--", 1) + "°F", g, c.f, x - rowHeight, y += (int) (1.5 * fudge), 1.0, Color.black, bgcolor);
      MyUtil.draw_clean_string(presWeather, g, c.f, x - rowHeight, y += (int) (1.5 * fudge), 1.0, Color.black, bgcolor);


      MyUtil.draw_clean_string(MyUtil.goodRoundString(dewpoint, MIN_TEMP, MAX_TEMP, "--", 1) + "°F", g, c.f, x - rowHeight, y += (int) (1.5 * fudge), 1.0, Color.black, bgcolor);
      y += (int) (1.5 * fudge);
      if (n_skyCover > 0) {
         // The first layer is drawn ending at x - rowHeight, and the other layers continue to its
         // right from x - rowHeight + 3.
         MyUtil.draw_clean_string(skyCover[0] + "/" + MyUtil.goodRoundString(skyLayerBase[0] / 100, 0, 900, "---", 0, -3), g, c.f, x - rowHeight, y, 1.0, Color.black, bgcolor);
         String tmp = "";
         for (int i = 1; i < n_skyCover; i++) {
            tmp += " " + skyCover[i] + "/" + MyUtil.goodRoundString(skyLayerBase[i] / 100, 0, 900, "---", 0, -3);
         }
         MyUtil.draw_clean_string(tmp, g, c.f, x - rowHeight + 3, y, 0.0, Color.black, bgcolor);
         y += (int) (1.5 * fudge);
      }
      if (vis != MISSING) {
         MyUtil.draw_clean_string("vis: " + vis + " mi", g, c.f, x - rowHeight + 3, y, 0.0, Color.black, bgcolor);
         y += (int) (1.5 * fudge);       }
      // Resets y so the right column starts level with the station description.
      y = yTopOfLabel;

      MyUtil.draw_clean_string(date.getHHMM() + "Z", g, c.f, x + rowHeight, y += (int) (1.5 * fudge), 0.0, Color.black, bgcolor);
      MyUtil.draw_clean_string(MyUtil.goodRoundString(slp, 0, 99998, "--", 1) + " mb", g, c.f, x + rowHeight, y += (int) (1.5 * fudge), 0.0, Color.black, bgcolor);
      // Converts millibars to inches of mercury: 1013.25 mb × 0.02953 ≈ 29.92 in.
      double in_of_mercury = slp * 0.02953;
      MyUtil.draw_clean_string(MyUtil.goodRoundString(in_of_mercury, 20, 40, "--", 2) + "\" Hg", g, c.f, x + rowHeight, y += (int) (1.5 * fudge), 0.0, Color.black, bgcolor);
      String d_wind_str = MyUtil.goodRoundString(wind_dir, MIN_WIND_DIR, MAX_WIND_DIR, "--", 0) + "°/";
      String s_wind_str = MyUtil.goodRoundString(wind_speed, MIN_WIND_SPEED, MAX_WIND_SPEED, "--", 0) + "/";
      String g_wind_str = MyUtil.goodRoundString(wind_gust, MIN_WIND_GUST, MAX_WIND_GUST, "--", 0) + "/";
      String p_str = MyUtil.goodRoundString(precip, 0, 99990, "---", 3) + "\"";
      MyUtil.draw_clean_string(d_wind_str + s_wind_str + g_wind_str + p_str, g, c.f, x + rowHeight, y += (int) (1.5 * fudge), 0.0, Color.black, bgcolor);

      // Redraws the symbol larger, over the white one, to mark the station under the cursor.
      plot(g, c, highlight_color, 14, pixel, true);
   }

   /**
    * Draws the symbol and wind barb if the canvas register call returns 1, or returns 0 while
    * force_it is set; in that case the return value becomes 1.
    */
   public int plot(Graphics g, ZoomCanvas zoomCanvas, Color color, int point_size, Point pix, boolean force_it) {
      // Recomputes pix from lat and lon, overwriting the caller's point.
      zoomCanvas.geoToPixel(lon, lat, pix);
      // Any register result other than 0 or 1 skips drawing and is returned unchanged.
      int reg = zoomCanvas.register(this, pix);
      if (reg == 1 || (reg == 0 && force_it)) {
          reg = 1;
         g.setColor(color);
         // Non-METAR stations get a filled diamond. METAR stations get an open square when there
         // is no sky cover; otherwise they get a circle marked by the last layer's cover: one
         // vertical line for SCT, two for BKN, a cross for OVC, and nothing more for other codes.
         if (!station.network.equals("METAR")) {
            g.fillPolygon(new int[] {pix.x - (point_size / 2), pix.x,
                          pix.x + (point_size / 2), pix.x},
                          new int[] {pix.y, pix.y - (point_size / 2), pix.y, pix.y + (point_size / 2)}, 4);
         }
         else {
            if (maxSkyCover.equals("")) {
               g.drawRect(pix.x - (point_size / 2), pix.y - (point_size / 2), point_size, point_size);
            } else {
               g.drawOval(pix.x - (point_size / 2), pix.y - (point_size / 2), point_size, point_size);
               if (maxSkyCover.equals("SCT")) {
                  g.drawLine(pix.x, pix.y - (point_size / 2), pix.x, pix.y + (point_size / 2));
               }
               else {
                  if (maxSkyCover.equals("BKN")) {
                     // Offset of the two BKN lines from the centre, at least 1 pixel: size 6 gives
                     // 1, size 14 gives 2.
                     int d = (point_size / 6); if (d == 0) {d = 1; }
                     g.drawLine(pix.x - d, pix.y - (point_size / 2), pix.x - d, pix.y + (point_size / 2));
                     g.drawLine(pix.x + d, pix.y - (point_size / 2), pix.x + d, pix.y + (point_size / 2));
                  } else {
                     if (maxSkyCover.equals("OVC")) {
                        g.drawLine(pix.x, pix.y - (point_size / 2), pix.x, pix.y + (point_size / 2));
                        g.drawLine(pix.x - (point_size / 2), pix.y, pix.x + (point_size / 2), pix.y);
                     }
                  }
               }
            }
         }
         // Barb length scales point_size by the number in MainMeso.barb_scale_tf. The barb uses
         // the gust instead of the steady speed when MainMeso.color_coding is "gust".
         int max_barb_len = (int) (point_size * MyUtil.atof(MainMeso.barb_scale_tf.getText()));
         float which_speed_to_use = wind_speed;
         if (MainMeso.color_coding.equals("gust")) {
            which_speed_to_use = wind_gust;
         }
         Barb.plot(g, pix.x, pix.y, wind_dir, which_speed_to_use, max_barb_len, point_size, color);
      }
      return reg;
   }

   /**
    * Writes short figures around the symbol. Present weather goes to the left at symbol height,
    * temperature above-left and dewpoint below-left, each ending 0.6 × point_size left of the
    * symbol, and pressure goes above-right. sep is the vertical gap between the temperature and
    * dewpoint baselines.
    */
   public void show_brief_values(Graphics g, ZoomCanvas c, Color color) {
      g.setColor(color);
      c.geoToPixel(lon, lat, pixel);
      int p_height_px = c.fm.getAscent();
      int sep = point_size + p_height_px + 2;
      if (presWeather.length()!=0) {
         String s = presWeather;
         int width_of_label = c.fm.stringWidth(s);
         g.drawString(s, (int) (pixel.x - 0.6 * point_size - width_of_label), pixel.y + p_height_px / 2);
       }

      int min_fudge = 0;
      if (p_height_px > sep) {
         min_fudge = (p_height_px - sep) / 2;
      }
      String s = MyUtil.goodRoundString(temperature, MIN_TEMP, MAX_TEMP, "N/A", 0);
      int width_of_label = c.fm.stringWidth(s);
      g.drawString(s, (int) (pixel.x - 0.6 * point_size - width_of_label), pixel.y - sep / 2 + p_height_px / 2 - min_fudge);
      s = MyUtil.goodRoundString(dewpoint, MIN_TEMP, MAX_TEMP, "N/A", 0);
      width_of_label = c.fm.stringWidth(s);
      g.drawString(s, (int) (pixel.x - 0.6 * point_size - width_of_label), pixel.y + sep / 2 + p_height_px / 2 + min_fudge);
      // Drops the first character of the rounded pressure, e.g. "1017" becomes "017". An
      // out-of-range value gives the empty placeholder, and nothing is cut.
      s = MyUtil.goodRoundString(slp, 600, 1200, "", 0);
      if (s.length() > 0) {
         s = s.substring(1);
      }
      g.drawString(s, (int) (pixel.x + 0.7 * point_size), pixel.y - sep / 2 + p_height_px / 2 - min_fudge);
   }

   /**
    * Opens a History for this observation and keeps it in history, replacing any earlier one.
    */
   public void processClick(MouseEvent evt) {
      history = new History(this);
   }

   /**
    * Draws nothing; drawing goes through the six-argument plot.
    */
   public void plot(Graphics g, ZoomCanvas c){}

   public boolean isAtomic(){
      return true;
   }


}
