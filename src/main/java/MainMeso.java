import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import lib.Debug;
import lib.FrameParent;
import lib.InfoFrame;
import lib.ListFrame;
import lib.MyButton;
import lib.MyButtonListener;
import lib.MyLabel;
import lib.MyUtil;
import lib.SelectableList;
import lib.Slider;
import lib.SliderListener;
import lib.UTCDate;

import map.GeoPoint;
import map.OverlayLines;
import map.ValueDisplayer;
import map.ZoomCanvas;
import map.ZoomDriver;
import map.ZoomPanel;

/**
 * MainMeso.java lays it all out...
 *

  Hierarchy...


MainMeso
|--applet
|--FrameParent
|--ZoomDriver
|--MyButtonListener
|--ActionListener(GUI)
|--ItemListener(GUI)
|--SliderListener

 */


public class MainMeso extends Applet 	  //UI is layout on the MainMeso Applet.
implements ZoomDriver, MyButtonListener, SliderListener, ItemListener, ActionListener, FrameParent {

	/** Scale for the wind barbs; pressing enter redisplays */
	static TextField barb_scale_tf = null;

	/** Make sure we know where we started */
	static URL code_base;

	/** Temporary place to store strings when first read. */
	String temp;

	/** Description of the loaded data, shown in the source readout */
	String data_text;

	// Overlays
	OverlayLines counties_ov = null;		// Overlay object - logical Have not been loaded yet
	boolean showing_counties = false;		// Flag to determine if we are plotting the counties
	String counties_str = "U.S. Counties";	// The word for this overlay
	Color counties_color = new Color(180, 180, 153); // Color to plot this overlay

	OverlayLines rivers_ov = null;			// Overlay object - logical Have not been loaded yet
	boolean showing_rivers = false;			// Flag to determine if we are plotting the rivers
	String rivers_str = "N.A. Rivers";		// The word for this overlay
	Color rivers_color = new Color(153, 153, 255); // Color to plot this overlay

	OverlayLines highways_ov = null;		// Overlay object - logical Have not been loaded yet
	boolean showing_highways = false;		// Flag to determine if we are plotting the highways
	String highways_str = "N.A.. Highways";	// The word for this overlay
	Color highways_color = new Color(255, 170, 0); // Color to plot this overlay

	// Buttons, sliders panels at the South
	Panel source_readout_panel;
	static Color badcolor;
	static Color missingcolor;
	MyButton badt_btn;
	MyButton missingt_btn;

	/** Colors. Note that these are shared by ALL Stations */
	static Color[] color;

	/** Keep track of range of temperatures we are looking at. */
	double default_max_t = 120.0;
	double default_min_t = -40.0;
	double delta_t_per_color;
	double desired_max_t = default_max_t;
	double desired_min_t = default_min_t;

	/** Keep track of range of windspeeds we are looking at. */
	double default_max_w = 120.0;
	double default_min_w = 0.0;
	double delta_w_per_color;
	double desired_max_w = default_max_w;
	double desired_min_w = default_min_w;

	Font f;

	/** The buttons and their objects */

	// top row
	MyButton load_btn;
	MyButton redisplay_btn;
	MyButton special_btn;
	MyButton close_history_btn;

	static String log_file;

	int min_spacing;			// Spacing between obs before we'll plot them.
	MyLabel min_spacing_lbl;	// Label to go with the min spacing slider
	Slider min_spacing_slider;	// Tweak slider for min_spacing.

	/** How many different networks we track. */
	int n_networks;

	/** Define everything that has been loaded. Here a user can choose what should be plotted */
	SelectableList loadedList;

	Hashtable missingHash;

	/** Stuff that can be individually select to be shown */
	List specialList;

	/** Are there observations loaded for display? */
	boolean observations_loaded = false;

	/** Points around with which we convert back and forth from pixels to location*/
	Point p = new Point(0,0);

	/** Flag whether we should show the bad T's */
	boolean showing_badt = false;

	/** Flag whether we should show the missing T's */
	boolean showing_missingt = false;

	/** Flag whether we should show the missing w's */
	boolean showing_missingw = false;

	/** Flag whether we should show only the obs that report precip */
	boolean showing_precip_only = false;

	/** What networks do we want to show?*/
	boolean[] showing_network = new boolean[n_networks];

	boolean load_network[] = new boolean[n_networks];

	/** Flag whether we should show the values as well */
	static boolean showing_values = false;
	String show_values_str;

	String show_bad_t_str;
	String show_missing_t_str;
	String show_missing_w_str;
	String show_precip_only_str;

	boolean showing_airports=false;
	boolean showing_RAOBs=false;

	static MyLabel source_readout;			// Shows the data source and counts of what is plotted.
	TextArea status_readout;
	MyLabel t_lbl;									// Label to go with the temp slider
	Slider t_slider;								// This slider ranges and reflects the selected temperatures of stations to display.
	MyLabel w_lbl;									// Label to go with the wind slider
	Slider w_slider;								// This slider ranges and reflects the selected wind speed of stations to display.

	/* Color by which: temperature, wind speed, wind gust etc. What Station field to show */
	static String color_coding = "temperature";

	MyButton values_btn;

	Checkbox t_color_btn;
	Checkbox w_color_btn;
	Checkbox g_color_btn;
	CheckboxGroup cbg;

	LoadFrame loadFrame = null;
	boolean loadFrameLocated = false;
	String font_name="Dialog";

	/** User interface for the redisplay stuff*/
	ListFrame redisplayFrame = null;
	boolean redisplayFrameLocated = false;

	/** User interface for the special stuff*/
	ListFrame specialFrame = null;
	boolean specialFrameLocated = false;

	/** Have the airports and stations been loaded yet?*/
	boolean airports_loaded = false;
	boolean stations_loaded = false;
	boolean get_latest = true;
	ZoomPanel zp;
	String fast_load = null;		// Load up a local file automatically.
	UTCDate endDate = null;

	// Control what will show for how far back in time.
	int n_hours = 2;

	// Location for initial center of plot.
        float def_lat = 40, def_lon =-95;
	double def_scale = 8.5;


	/**..........................................................................
	 * init
	 * Which basically just lays out all the UI.
	 * The first things that get looked for are in the arg list from the HTML.
	................................................................init.......*/

	public void init() {
		code_base = getCodeBase();

		log_file = getParameter("log_file");

		temp = getParameter("debug");
		 if (temp!=null) {
		    Debug.DEBUG = new Boolean(temp).booleanValue();
		 }

		 temp = getParameter("default_center_lat");
		 if (temp!=null) {
		    def_lat = MyUtil.atof(temp);
		 }

		 temp = getParameter("default_center_lon");
		 if (temp!=null) {
		    def_lon = MyUtil.atof(temp);
		 }

		 temp = getParameter("default_scale");
		 if (temp!=null) {
		    def_scale = MyUtil.atof(temp);
		 }

		 temp = getParameter("fast_load");
		 if (temp!=null) {
			 if (temp.equals("none"))
				temp = null;
			fast_load = temp;
		 }

		 temp = getParameter("color_coding");
		 if (temp!=null) {
		 	color_coding = temp;
			Debug.println("by parameter, color_coding is "+color_coding);
		 }


		// Put the list of networks into the Station class.
 		temp = getParameter("networks");
		Debug.println("networks is "+temp);
		// Station has to receive the network list before any data is loaded, because plotData
		// indexes showing_network by Station.getIndex.
		Station.setNetworks(temp);
		n_networks = Station.get_n_networks();

		// These arrays were sized from n_networks before it was known, so they must be rebuilt
		// here once Station knows the network count.
		showing_network = new boolean[n_networks];
		load_network = new boolean[n_networks];

		// Set up the basic color stuff
		color = new Color[11];
		color[10] = new Color(0xFF, 0x00, 0x0F);
		color[9] = new Color(0xFF, 0x00, 0x5F);
		color[8] = new Color(0xFF, 0x00, 0xAF);
		color[7] = new Color(0xFF, 0x00, 0xFF);

		color[6] = new Color(0xD8, 0x00, 0xFF);
		color[5] = new Color(176, 0, 255);
		color[4] = new Color(180, 63, 128);
		color[3] = new Color(96, 0, 255);

		color[2] = new Color(16, 0, 255);
		color[1] = new Color(32, 63, 255);
		color[0] = new Color(112, 63, 128);

		badcolor = Color.orange;
		missingcolor = Color.green;

		// Eleven colors split the temperature range evenly: with the defaults, (120 - -40) / 11 is
		// about 14.5 degrees per color.
		delta_t_per_color = (desired_max_t-desired_min_t)/color.length;

		delta_w_per_color = (desired_max_w-desired_min_w)/color.length;

		loadedList = new SelectableList(15, true);
		missingHash = new Hashtable();

	 // Watch out. Since this is a multi-selecting list, what the user
	 // will see is not necessarily what is written here (since you cannot
	 // re-arrange the list).
	 specialList = new List(6, true);

	 show_values_str = "Show Values";
	 specialList.add(show_values_str);

	 show_bad_t_str = "Show Bad T";
	 specialList.add(show_bad_t_str);

	 show_missing_t_str = "Show Missing T";
	 specialList.add(show_missing_t_str);

	 show_missing_w_str = "Show Missing Wind/Gust";
	 specialList.add(show_missing_w_str);

	 show_precip_only_str = "Show only precip";
	 specialList.add(show_precip_only_str);


// Do some user interface stuff...
		setLayout(new GridBagLayout());
                setBackground(Color.white);

		Container north_cont = new Panel();


		// makes the selection bar at the top
		f = new Font(font_name, Font.PLAIN, 12);
		setFont(f);
		north_cont.setFont(f);
		north_cont.setLayout(new GridBagLayout());

		Container buttons_cont = new Panel();
		buttons_cont.setLayout(new GridBagLayout());

		load_btn = new MyButton(f, " Select Data ", true);
		load_btn.addListener(this);
		MyUtil.addComponent(buttons_cont, load_btn, 0, 0, 1, 1, 0.0, 0.0, 5, 5, 0, 0);

		redisplay_btn = new MyButton(f, " Show/Hide Data ", true);
		redisplay_btn.addListener(this);
		MyUtil.addComponent(buttons_cont, redisplay_btn, 1, 0, 1, 1, 0.0, 0.0, 5, 5, 0, 0);

		special_btn = new MyButton(f, " Show Special ", true);
		special_btn.addListener(this);
		MyUtil.addComponent(buttons_cont, special_btn, 2, 0, 1, 1, 0.0, 0.0, 5, 5, 0, 0);

		close_history_btn = new MyButton(f, " Close Histories ", false);
		close_history_btn.addListener(this);
		MyUtil.addComponent(buttons_cont, close_history_btn, 3, 0, 1, 1, 0.0, 0.0, 5, 5, 0, 0);

		// The color-coding choice and barb scale, below the buttons
		Panel color_panel = new Panel();
		color_panel.setLayout(new GridBagLayout());
		color_panel.setFont(f);
Debug.println("font for clr is "+color_panel.getFont());
		int cgridx = 0;
		MyUtil.addComponent(color_panel, new MyLabel(f, "Color by:"), cgridx++, 0, 1, 1, 0.0, 0.0, 0, 0, 0, 0);

		cbg = new CheckboxGroup();
		t_color_btn = new Checkbox("", cbg, true);
		t_color_btn.addItemListener(this);
		MyUtil.addComponent(color_panel, t_color_btn, cgridx++, 0, 1, 1, 0.0, 0.0, 0, 0, 0, 0);
		MyUtil.addComponent(color_panel, new MyLabel(f, "Temperature"), cgridx++, 0, 1, 1, 0.0, 0.0, 0, 0, 0, 0);

		w_color_btn = new Checkbox("", cbg, false);
		w_color_btn.addItemListener(this);
		MyUtil.addComponent(color_panel, w_color_btn, cgridx++, 0, 1, 1, 0.0, 0.0, 0, 0, 0, 0);
		MyUtil.addComponent(color_panel, new MyLabel(f, "Wind Speed"), cgridx++, 0, 1, 1, 0.0, 0.0, 0, 0, 0, 0);

		g_color_btn = new Checkbox("", cbg, false);
		g_color_btn.addItemListener(this);
		MyUtil.addComponent(color_panel, g_color_btn, cgridx++, 0, 1, 1, 0.0, 0.0, 0, 0, 0, 0);
		MyUtil.addComponent(color_panel, new MyLabel(f, "Wind Gust"), cgridx++, 0, 1, 1, 0.0, 0.0, 0, 0, 0, 0);

		MyUtil.addComponent(color_panel, new MyLabel(f, "Barb scale: "), cgridx++, 0, 1, 1, 0.0, 0.0, 0, 20, 0, 0);
		barb_scale_tf=new TextField("5", 3);
		barb_scale_tf.addActionListener(this);
		MyUtil.addComponent(color_panel, barb_scale_tf, cgridx++, 0, 1, 1, 0.0, 0.0, 0, 0, 0, 0);

		MyUtil.addComponent(buttons_cont, color_panel, 0, 1, 4, 1, 0.0, 0.0, 0, 0, 0, 0);


		MyUtil.addComponent(north_cont, buttons_cont, 0, 0, 1, 1, 0.0, 0.0, 0, 0, 0, 0);

		MyUtil.addComponent(this, north_cont, 0, 0, 1, 1, 0.0, 0.0, 0, 0, 0, 0);

// Set up the mapping
		GeoPoint center_pt = new GeoPoint(def_lat, def_lon);
 		zp = new ZoomPanel(this, 600, 350, center_pt, def_scale);

		MyUtil.addComponent(this, zp, 0, 1, 1, 1, 0.0, 0.0, 0, 0, 0, 0);


//		Bottom panel. First the t slider.
		Container bot = new Panel();
		bot.setFont(new Font(font_name, Font.PLAIN, 10));
		bot.setLayout(new GridBagLayout());

		Container temp_cont = new Panel();
		temp_cont.setLayout(new GridBagLayout());

		Dimension slider_d = new Dimension(200, 30);
		t_slider = new Slider(slider_d, default_min_t, default_max_t, 1.0, "°F", 1, 0, color);
		t_slider.addListener(this);
		MyUtil.addComponent(temp_cont, t_slider, 0, 1, 1, 1, 0.0, 0.0, 0, 0, 0, 0);
		t_lbl = t_slider.makeLabel("Temp. range: ", 1);
		MyUtil.addComponent(temp_cont, t_lbl, 0, 0, 1, 1, 0.0, 0.0, 0, 40, 0, 0);
		MyUtil.addComponent(bot, temp_cont, 0, 0, 1, 1, 0.0, 0.0, 0, 10, 0, 10);

// Then the w slider (wind)
		Container w_cont = new Panel();
		w_cont.setLayout(new GridBagLayout());

		slider_d = new Dimension(200, 30);
		w_slider = new Slider(slider_d, default_min_w, default_max_w, 1.0, " mph", 1, 0, color);
		w_slider.set_showing_colors(false);  // Because we start with color by t
		w_slider.addListener(this);
		MyUtil.addComponent(w_cont, w_slider, 0, 1, 1, 1, 0.0, 0.0, 0, 0, 0, 0);
		w_lbl = w_slider.makeLabel("Wind range: ", 1);
		MyUtil.addComponent(w_cont, w_lbl, 0, 0, 1, 1, 0.0, 0.0, 0, 40, 0, 0);
		MyUtil.addComponent(bot, w_cont, 1, 0, 1, 1, 0.0, 0.0, 0, 10, 0, 10);

// Then the min spacing slider.
		Container spacing_cont = new Panel();
		spacing_cont.setLayout(new GridBagLayout());

		slider_d = new Dimension(80, 30);
		min_spacing_slider = new Slider(slider_d, 0, 40, 1.0, "", 1, 0, false);
		min_spacing_slider.addListener(this);
		min_spacing_slider.set_n_labels(2);
		min_spacing_slider.set_bead2(10);
		MyUtil.addComponent(spacing_cont, min_spacing_slider, 0, 1, 1, 1, 0.0, 0.0, 0, 3, 0, 0);
		min_spacing_lbl = min_spacing_slider.makeLabel("min spc (pix): ", 1);
		MyUtil.addComponent(spacing_cont, min_spacing_lbl, 0, 0, 1, 1, 0.0, 0.0, 0, 0, 0, 0);
		MyUtil.addComponent(bot, spacing_cont, 2, 0, 1, 1, 0.0, 0.0, 0, 10, 0, 10);

// Then add the bottom to this
		MyUtil.addComponent(this, bot, 0, 3, 1, 1, 0.0, 0.0, 0, 0, 0, 0);


		// Put the source and last load time/status info below the map
		source_readout_panel = new Panel();
		source_readout_panel.setLayout(new GridBagLayout());
		source_readout_panel.setFont(f);

		MyLabel b = new MyLabel(f, "NOAA / ESRL / GSD");
		b.setFont(f);
		b.setForeground(Color.blue);
		MyUtil.addComponent(source_readout_panel, b, 0, 0, 1, 1, 0.0, 0.0,
			0, 0, 0, 10);


		source_readout = new MyLabel(f, "Data not loaded yet");
		source_readout.setFont(f);
		MyUtil.addComponent(source_readout_panel, source_readout, 1, 0, 1, 1, 1.0, 0.0, 0, 10, 0, 0);



		MyUtil.addComponent(this, source_readout_panel, 0, 2, 1, 1, 1.0, 0.0, 0, 0, 0, 0);

		status_readout = new TextArea("Progress...", 4, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
		status_readout.setFont(new Font(font_name, Font.PLAIN, 10));
		status_readout.setEditable(false);

		MyUtil.addComponent(this, status_readout, 0, 4, 1, 1, 1.0, 1.0, 0, 0, 0, 0);

		// The RAOB loader starts here in init, while airports and stations load in start.
		new RAOBLoader(this);
	}				// init


	/**
	 * Each top button toggles its frame; the frame is placed just below the button the first time
	 * only, and it must exist (made in start) before any press.
	 */
	public void myAction(MyButton btn) {

		if (btn == load_btn) {         // To load up data
			if (!loadFrameLocated) {
				// getLocationOnScreen needs the button on screen, which is why placement waits
				// until the first press instead of happening in start.
				Point p = load_btn.getLocationOnScreen();
				loadFrame.setLocation(p.x, p.y+25);
				loadFrameLocated = true;
			}

			if (loadFrame.isShowing())
				loadFrame.setVisible(false);
			else
				loadFrame.setVisible(true);
		}
		else if (btn == redisplay_btn) {
			if (!redisplayFrameLocated) {
				Point p = redisplay_btn.getLocationOnScreen();

				redisplayFrame.setLocation(p.x, p.y+25);
				redisplayFrameLocated = true;
			}

			if (redisplayFrame.isShowing())
				redisplayFrame.setVisible(false);
			else
				redisplayFrame.setVisible(true);
		}
		else if (btn == special_btn) {
			if (!specialFrameLocated) {
				Point p = special_btn.getLocationOnScreen();

				specialFrame.setLocation(p.x, p.y+25);
				specialFrameLocated = true;
			}

			if (specialFrame.isShowing())
				specialFrame.setVisible(false);
			else
				specialFrame.setVisible(true);
		}

		else if (btn == close_history_btn) {
			InfoFrame.disposeAll();
		}

	} 					// myAction

	/**
	 * stop also destroys the applet, so a later start runs against a destroyed applet.
	 */
	public void stop() {
		zp.stop();
		this.destroy();
	}

/**..........................................................................
 * start
................................................................start.......*/
	public void start() {
		Debug.println("start called");
		set_color_coding();
		zp.start();  // Start displaying
		if (! airports_loaded) {
			load_airports();
		}

		// Overlays are made here, after zp.start, because they need the running zoom panel;
		// plotData uses them only when their flag is set.
		if (highways_ov == null) {
			highways_ov = new OverlayLines(zp, highways_str, "noram_highways.xbm", "", false, highways_color);
			counties_ov = new OverlayLines(zp, counties_str, "us_counties_map.xbm", "map/", false, counties_color);
			rivers_ov = new OverlayLines(zp, rivers_str, "na_rivers_map.xbm", "map/", false, rivers_color);

			zp.overlays_li.add("Airports");
			zp.overlays_li.add("RAOBs");
		}

		if (loadFrame == null) {
			loadFrame = new LoadFrame(this, 0, 0);
			loadFrame.setVisible(false); // So we can set location later
		}

		if (redisplayFrame == null) {
			redisplayFrame = new ListFrame(this, f, "Display or Hide data.", loadedList, "Redisplay", 0, 0, true);
			redisplayFrame.setVisible(false); // So we can set location later
		}

		if (specialFrame == null) {
			specialFrame = new ListFrame(this, f, "Show special", specialList, "Redisplay", 0, 0);
			specialFrame.setVisible(false); // So we can set location later
		}

		if (! stations_loaded) {
			new MesoLoader(this);
		}

	}				// start


	public URL get_code_base() {
		return code_base;
	}


	public String get_log_file() {
		return log_file;
	}

	public void plotData(Graphics g, ZoomCanvas c) {
		Debug.println("plotData");

		// Put up the airport data first
		if (showing_airports) {
			Enumeration e = Airport.getEnumeration();
			while (e.hasMoreElements()) {
				Airport airport = (Airport) e.nextElement();
				airport.plot(g, c, Color.black, 5, p, false);
			}
		}


		// Same for RAOBs
		if (showing_RAOBs) {
			Enumeration e = RAOB.getEnumeration();
			while (e.hasMoreElements()) {
				RAOB raob = (RAOB) e.nextElement();
				c.geoToPixel(raob.getLon(), raob.getLat(), p);
				c.register(raob, p, true);
				raob.plot(g, c);
			}
		}

		if (showing_counties) {
			counties_ov.plot(c);
		}

		if (showing_rivers) {
			rivers_ov.plot(c);
		}

		if (showing_highways) {
			highways_ov.plot(c);
		}


		// Now plot the data selected for viewing;
		for (int i=0; i<n_networks; i++) {
			// Network flags are cleared and rebuilt from the list on every paint, so the list
			// selection is the only source of truth for what is shown.
			showing_network[i] = false;
		}

		String[] items = loadedList.getSelectedItems();
		for (int item_i=0; item_i<items.length; item_i++) {
			//We have to remove the file count
			int whitespace = items[item_i].indexOf(" ");
			String real_network = items[item_i].substring(0, whitespace);
			int network_id = Station.getIndex(real_network);
			showing_network[network_id] = true;
		}

		// Now plot the data
		int num_in_range = 0;
		int num_not_shown = 0;
		int num_shown = 0;
		int num_tot = 0;

		// Was the data already set up and pointing properly?
		if (observations_loaded) {
			Station station;
			Enumeration e = Station.getElements();

			while (e.hasMoreElements()) {
				station = (Station) e.nextElement();

				// But is this network selected for display?
				if (! showing_network[Station.getIndex(station.network)]) {
					continue;
				}

				Enumeration en = station.getObs();

				// Go through Vector holding current Station's data.
				while (en.hasMoreElements()) {
					num_tot++;
					Ob ob = (Ob) en.nextElement();

					boolean hide_it = false;
					double t = ob.temperature;
					if (t_slider.doesNotInclude(t))
						hide_it = true;

					if (color_coding.equals("temperature") && (t==Ob.MISSING || ob.temperatureQCR != 0))
						hide_it = true;

					double w;
					if (color_coding.equals("gust"))
						w = ob.wind_gust;
					else
						w = ob.wind_speed;
					if (w_slider.doesNotInclude(w))
						hide_it = true;

					if (!color_coding.equals("temperature") && w==Ob.MISSING)
						hide_it = true;

					Color c1 = getColor(ob);
					// Deal with bad T
					if (showing_badt && ob.temperatureQCR != 0) {
						c1 = badcolor;
						hide_it = false;
					}
					if (showing_missingt && t==Ob.MISSING)
						hide_it = false;

					if (showing_missingw && w==Ob.MISSING)
						hide_it = false;

					// Precip-only is applied last and decides alone, so it overrides every earlier
					// hide or show, including the bad and missing options.
					if (showing_precip_only) {
						if (ob.precip != Ob.MISSING && ob.precip > 0.0f) {
							hide_it = false;
						}
						else
							hide_it = true;
					}

					boolean force_it = false;
					int point_size = 6;
					if (! hide_it) {
						// 1 means plotted, 0 or more means within the plot area
						int plot_result = ob.plot(g, c, c1, point_size, p, force_it);

						if (plot_result == 1) {
							if (showing_values) {
								ob.show_brief_values(g, c, Color.black);
							}
							num_shown++;
						}
						if (plot_result >= 0)
							num_in_range++;
					}
					else
						num_not_shown++;
				}
			}
		} // observations are loaded

		// Show square for missing records
		if (showing_missingw || showing_missingt) {
			g.setColor(missingcolor);
			g.fillRect(0, c.buffer_size_y-10, 5, 5);
			MyUtil.draw_clean_string("Missing", g, c.f, 10, c.buffer_size_y-1, 0.0, Color.black, Color.white);
		}

		// Show square for bad records
		if (showing_badt) {
			g.setColor(badcolor);
			g.fillRect(0, c.buffer_size_y-20, 5, 5);
			MyUtil.draw_clean_string("Fails QC", g, c.f, 10, c.buffer_size_y-1-10, 0.0, Color.black, Color.white);
		}

		// Distinguish between wind speed and gust
		String title = "Wind range: ";
		if (color_coding.equals("gust"))
			title = "Gust range: ";
		w_slider.setTitle(title);

		Debug.println(num_in_range+" in range, "+num_not_shown+" hidden, tot = "+num_tot);
		String str = " ("+num_in_range+" in range, "+num_shown+" shown)";

		// The readout is only updated once data is loaded, because data_text is unset until then.
		if (observations_loaded) {
			source_readout.setText(data_text+str);
			source_readout.invalidate();
			source_readout_panel.invalidate();
			source_readout.validate();
			source_readout_panel.validate();
		}
	}					// plotData

	/**..........................................................................
	 * getColor
	 * Based on whatever the ob has in it, this colorcodes it.
	 */

	public Color getColor(Ob ob) {
		int index_i = 0;
		Color rgb = null;
		float slider_val = Ob.MISSING;

		if (color_coding.equals("temperature")) {
			slider_val = ob.temperature;
			// Truncation picks the band, so 75°F with defaults gives (75+40)/14.5 = 7.9, which is
			// color[7]; values outside the range are clamped below.
			index_i = (int) ((slider_val-desired_min_t)/delta_t_per_color);
		}

		else if (color_coding.equals("wind")) {
			slider_val = ob.wind_speed;
			index_i = (int) ((slider_val-desired_min_w)/delta_w_per_color);
		}

		else if (color_coding.equals("gust")) {
			slider_val = ob.wind_gust;
			index_i = (int) ((slider_val-desired_min_w)/delta_w_per_color);
		}

		if (index_i < 0)
			index_i = 0;
		if (index_i >= color.length)
			index_i = color.length-1;

		// The MISSING check comes after the index is computed and clamped, so a missing value
		// always gets missingcolor whatever band it fell into.
		if (slider_val == Ob.MISSING)
			rgb = missingcolor;
		else
			rgb = color[index_i];
		return rgb;
	}





	public void clickedOn(ValueDisplayer o, MouseEvent e, GeoPoint gp) {
		o.processClick(e);
	}




	public void updateStatus(String str) {
		status_readout.append(str);
	}


	/**..........................................................................
	 * display
	 * Does the work of the update
	................................................................update.......*/

	// Called by others, so that things are not done in this object's thread.
	public void  display() {
		zp.display();
	}




    public boolean display_priority(ValueDisplayer vd1, ValueDisplayer vd2) {
		return true;
	}


    public void clearCursor() {
	}

	public String getFontName() {
		return font_name;
	}

    public Color get_zoom_box_color() {

	return Color.red;
	}


	/**..........................................................................
	 * sliderAction
	................................................................sliderAction*/
	/** Deal with manipulation of a slider from the interface (note that
	 * the passed upper and lower bounds of the slider may have changed since
	 * the user changed the slider itself, as the ranges can change for
	 * various reasons.)
	 */
	public void sliderAction(Slider slider, double min, double max) {
		// A new range rebuilds the color step at once so getColor and the slider colors stay in
		// step; an empty range makes the step zero.
		if (slider == t_slider) {
			desired_min_t = min;
			desired_max_t = max;
			delta_t_per_color = (desired_max_t-desired_min_t)/color.length;
		}
		else if (slider == w_slider) {
			desired_min_w = min;
			desired_max_w = max;
			delta_w_per_color = (desired_max_w-desired_min_w)/color.length;
		}
		else if (slider == min_spacing_slider) {
			// Only the upper bead of the spacing slider counts as the minimum spacing in pixels.
			min_spacing = (int) max;
			zp.set_min_spacing(min_spacing);
		}

		zp.display();
	}




	/* This receives a status update from another frame to update this plot. */
	public void frameAction(Frame frame, boolean redisplay, boolean signed_off) {

		if (frame == redisplayFrame) {

			if (redisplay) {
				// No need to load anything, just redisplay
				display();
			}

			// The user is happy with what's loaded, we can close
			if (signed_off) {
				redisplayFrame.setVisible(false);
				redisplay_btn.unIndent();
			}

		}

		else if (frame == loadFrame) {
			if (redisplay) {
				new MesoLoader(this);
			}

			if (signed_off) {
				loadFrame.setVisible(false);
				load_btn.unIndent();
			}
		}

		else if (frame == specialFrame) {
			String[] selected;

			// All special flags are reset before reading the selection, so deselecting an item in
			// the list turns its option off.
			if (redisplay) {
				showing_values = false;
				showing_badt = false;
				showing_missingt = false;
				showing_missingw = false;
				showing_precip_only = false;
				selected = specialList.getSelectedItems();

				// Matching is by label text, so these strings must stay equal to the ones added to
				// specialList in init.
				if (selected != null)
					for (int key_num=0; key_num<selected.length; key_num++) {

						if (selected[key_num].equals(show_values_str)) {
							showing_values = true;
						}
						else if (selected[key_num].equals(show_bad_t_str)) {
							showing_badt = true;
						}
						else if (selected[key_num].equals(show_missing_t_str)) {
							showing_missingt = true;
						}
						else if (selected[key_num].equals(show_missing_w_str)) {
							showing_missingw = true;
						}
						else if (selected[key_num].equals(show_precip_only_str)) {
							showing_precip_only = true;
						}

					}
				// No need to load anything, just redisplay
				display();
			}

			// The user is happy with what's selected, we can close
			if (signed_off) {
				specialFrame.setVisible(false);
				special_btn.unIndent();
			}
		}
	}


	public void itemStateChanged(ItemEvent ie) {
		if (ie.getSource() == t_color_btn) {
			color_coding = "temperature";
		}
		else if (ie.getSource() == w_color_btn) {
			color_coding = "wind";
		}
		else if (ie.getSource() == g_color_btn) {
			color_coding = "gust";
		}

		set_color_coding();
	}

	/**
	 * Syncing the checkbox from color_coding lets the color_coding parameter choose the start
	 * state; an unknown value leaves all buttons and slider colors unchanged.
	 */
	public void set_color_coding() {

		Debug.println("color_coding is "+color_coding);

		// Turn on the right colors and color buttons
		if (color_coding.equals("temperature")) {
			t_color_btn.setState(true);
			t_slider.set_showing_colors(true);
			w_slider.set_showing_colors(false);
		}

		else if (color_coding.equals("wind")) {
			w_color_btn.setState(true);
			t_slider.set_showing_colors(false);
			w_slider.set_showing_colors(true);
		}
		else if (color_coding.equals("gust")) {
			g_color_btn.setState(true);
			t_slider.set_showing_colors(false);
			w_slider.set_showing_colors(true);
		}

		t_slider.repaint();
		w_slider.repaint();

		display();
	}

	public void actionPerformed(ActionEvent e) {
		display();
	}						// actionPerformed

	/**
	 * Overlay names must match the entries added to the list in start and the overlay *_str
	 * fields.
	 */
	public void set_overlays(SelectableList overlays_sl) {
		if (overlays_sl.isSelected("Airports")) {
			showing_airports = true;
		}
		else {
			showing_airports = false;
		}

		if (overlays_sl.isSelected("RAOBs")) {
			showing_RAOBs = true;
		}
		else {
			showing_RAOBs = false;
		}

		if (overlays_sl.isSelected(counties_str)) {
			showing_counties = true;
		}
		else {
			showing_counties = false;
		}

		if (overlays_sl.isSelected(rivers_str)) {
			showing_rivers = true;
		}
		else {
			showing_rivers = false;
		}

		if (overlays_sl.isSelected(highways_str)) {
			showing_highways = true;
		}
		else {
			showing_highways = false;
		}
	}


	public void load_airports() {
		String line = "";
		StringTokenizer st = null;
		long start_time = System.currentTimeMillis();

                String filename = "airport_info.txt";

		// Try to read the jar file first, if that fails, check the same directory as this class for the file--i.e., you're on the server.
		Error err = null;
		Exception excpt = null;
		InputStream is = null;
		boolean had_error = false;
		// The file is looked for beside this class first (for example in the jar), then under the
		// code base URL.
		try {
			is = this.getClass().getResourceAsStream(filename);
			if (is == null) {
				had_error = true;
			}
		}
		catch (Error er) {
			err = er;
			had_error = true;
		}
		catch (Exception ex) {
			excpt = ex;
			had_error = true;
		}

		if (had_error) {
			Debug.println("Problem reading "+filename+" from jar file. err: "+err+", exception: "+excpt+
								"\nnow trying the server...");

			try {
				is = new URL(code_base, filename).openStream();
				// openStream does not return null, so reaching this line clears the error flag.
				if (is != null)
					had_error = false;
			} catch (Exception e) {
			    Debug.println("Exception reading server for "+filename+": "+e);
				had_error = true;
			}
		}

		if (! had_error) {
			BufferedInputStream bis = new BufferedInputStream(is, 4096);
			DataInputStream dis = new DataInputStream(bis);
			boolean done = false;
			while (! done) {
				try {
					line = dis.readLine();
				}

				catch (IOException e){done = true;break;}

				if (line == null) {
					done = true;
					break;
				}

				// A blank line ends the file as well as end of stream, so airports after a blank
				// line are never read.
				if (line.equals("")) {
					done = true;
					break;
				}

				st = new StringTokenizer(line, " ");
				// knum, icao, then optionally aircraft_report, lat, lon, elevation (m) and type

				int num_tokens = st.countTokens();

				int knum = MyUtil.atoi(st.nextToken());
				String icao 		= st.nextToken();
				int aircraft_report = 0;
				float lat = Airport.MISSING;
				float lon = Airport.MISSING;
				String type = "???";
				float elev_ft = Airport.MISSING;
				if (num_tokens >= 7) {
					aircraft_report = MyUtil.atoi(st.nextToken());

					lat 		= MyUtil.atof(st.nextToken());
					lon 		= MyUtil.atof(st.nextToken());
					// Elevation is read in meters and turned into feet, so 100 m becomes 328.08
					// ft.
					elev_ft		= MyUtil.atof(st.nextToken()) * 3.2808f;
					type 		= st.nextToken();    // Get the rest
					while (st.hasMoreElements()) {
						type = type + " " + st.nextToken();
					}
				}

				// Now create the Airport object
				new Airport(knum, icao, aircraft_report, lat, lon, elev_ft, type);

			} 		// end creation of airports
			try { is.close(); } catch (IOException e) {}
		}

		else {
			Debug.println("Problem reading "+filename);
		}

		// Integer division by 100 then by 10.0 rounds down to tenths: 1234 ms gives 12 / 10.0 =
		// 1.2 s.
		float elapsed_sec = (float) ((System.currentTimeMillis() - start_time) / 100) / 10.0f;
		status_readout.appendText("\n"+Airport.getNumOfAirports()+" airports loaded in "+elapsed_sec+" seconds");
		Debug.println(Airport.getNumOfAirports()+" airports loaded");

		// The flag is set even when reading failed, so a later start will not try again.
		airports_loaded = true;
	}					// load_airports

}							// MainMeso
