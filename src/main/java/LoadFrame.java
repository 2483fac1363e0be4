/*
 * Builds a window where the user chooses which observations to load: either the current time or a
 * chosen UTC year, month, day and hour, plus how many hours back to check. The load button writes
 * get_latest, endDate and n_hours into the MainMeso it was given and reports through frameAction.
 * The close button and the window's close box both report through frameAction with action false.
 * Changing any of the four date choices clears the current-time checkbox so that the chosen date
 * takes effect.
 */
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import lib.HoursChoice;
import lib.MonthChoice;
import lib.MonthDaysChoice;
import lib.MyButton;
import lib.MyButtonListener;
import lib.MyUtil;
import lib.UTCDate;

/**
 * Frame that handles selection of data for loading
 */
class LoadFrame extends Frame implements MyButtonListener, ItemListener
{
    /**
     * Owner whose load settings myAction writes and which receives every frameAction report.
     */
    MainMeso p;

    // year/month/day//Hour choices for start time
    Choice start_year_ch, start_month_name_ch,
	start_mday_ch, start_hour_ch;
    Checkbox latest_cb;
    int start_year;
    String start_month_name;
    int start_mday, start_hour;
    /**
     * Number of hours to check, and also how far before now the preset start time lies.
     */
    int n_hours = 2;

    TextField n_hrs_tf;
    MyButton replace_data_btn, cancel_btn;
    /**
     * Backgrounds for the five row panels, in order from top to bottom.
     */
    Color color1 = new Color(204, 255, 255);
    Color color2 = new Color(204, 255, 204);
    Color color3 = new Color(255, 255, 204);
    Color color4 = new Color(255, 204, 204);
    Color color5 = new Color(255, 255, 51);

    int x, y;
    Font f;
    boolean action = false;	// action selected if true (load), else canceled
    boolean closed = false;	// frame closed this way

    public LoadFrame( MainMeso p, int x, int y) {
	super( "Select Data");

	this.p = p;
	this.x = x;
	this.y = y;

	// Font taken from the owner and also passed to both buttons.
	f = new Font( this.p.getFontName(), Font.PLAIN, 12);
	setFont( f);

	addWindowListener(new WindowAdapter() {
		// Closing the window counts as a cancel.
		public void windowClosing( WindowEvent e) { closed = true; action = false ;
		    p.frameAction( LoadFrame.this, action, closed);}
	    });

	// default start date & hour
	UTCDate date = new UTCDate();
	// The preset start time is n_hours before now.
	date.addHours( -n_hours);
	start_year = date.getYear();
	start_month_name = date.getMonthName();
	// These preset values select matching entries in the four date choices below; with n_hours at
	// 2 and the time now 15 UTC, the hour choice shows 13.
	start_mday = date.getDay(); start_hour = date.getHour();

	// set layout manager and constraints for this top level
	setLayout( new GridBagLayout());

	// define header label panel
	Panel year_panel = new Panel();
	year_panel.setLayout( new GridBagLayout());
	year_panel.setBackground( color1);
	MyUtil.addComponent( year_panel, new Label( "Get last data before... ", Label.RIGHT),
			     0, 0, 1, 1, 0.0, 0.0);

	// define use most recent data panel
	Panel current_panel = new Panel();
	current_panel.setLayout( new GridBagLayout());
	current_panel.setBackground( color2);
	latest_cb = new Checkbox("The current time");
	latest_cb.setState( true);
	MyUtil.addComponent( current_panel, latest_cb, 0, 0, 1, 1, 0.0, 0.0);

	// define start date entry panel
	Panel start_panel = new Panel();
	start_panel.setLayout( new GridBagLayout());
	start_panel.setBackground( color3);
	MyUtil.addComponent( start_panel, new Label( "OR:", Label.RIGHT), 0, 0, 1, 1, 0.0, 0.0);

	start_year_ch = new Choice();
	start_year_ch.addItem( "2001");
	start_year_ch.addItem( "2002");
	start_year_ch.addItem( "2003");
	start_year_ch.addItem( "2004");
	start_year_ch.addItem( "2005");
	start_year_ch.addItem( "2006");
	start_year_ch.addItem( "2007");
	start_year_ch.addItem( "2008");
	start_year_ch.addItem( "2009");
	start_year_ch.addItem( "2010");
	start_year_ch.addItem( "2011");
	start_year_ch.addItem( "2012");
	// Later years up to the preset one, so that it can be selected below.
	for (int year = 2013; year <= start_year; year++)
	    start_year_ch.addItem( "" + year);
	// Example: if the preset year is 2015, the loop adds 2013 through 2015 and 2015 is selected.
	start_year_ch.select( "" + start_year);
	start_year_ch.setBackground( Color.white);
	start_year_ch.addItemListener( this);
	MyUtil.addComponent( start_panel, start_year_ch, 1, 0, 1, 1, 0.0, 0.0);

	start_month_name_ch = new MonthChoice();
	// Selection is by item text, so the month name from UTCDate has to match an item of
	// MonthChoice.
	start_month_name_ch.select( start_month_name);
	start_month_name_ch.addItemListener( this);
	MyUtil.addComponent( start_panel, start_month_name_ch, 2, 0, 1, 1, 0.0, 0.0);

	start_mday_ch = new MonthDaysChoice();
	start_mday_ch.select( "" + start_mday);
	start_mday_ch.addItemListener( this);
	MyUtil.addComponent( start_panel, start_mday_ch, 3, 0, 1, 1, 0.0, 0.0);

	start_hour_ch = new HoursChoice();
	start_hour_ch.select( "" + start_hour);
	start_hour_ch.addItemListener( this);
	MyUtil.addComponent( start_panel, start_hour_ch, 4, 0, 1, 1, 0.0, 0.0);

	// define hours to check entry panel
	Panel hrs_panel = new Panel();
	hrs_panel.setLayout( new GridBagLayout());
	hrs_panel.setBackground( color4);
	MyUtil.addComponent( hrs_panel, new Label( "Hours to check:", Label.RIGHT),
			     0, 2, 2, 1, 0.0, 0.0);
	// Three columns wide and preset to n_hours.
	n_hrs_tf = new TextField( "" + n_hours, 3);
	MyUtil.addComponent( hrs_panel, n_hrs_tf, 2, 2, 1, 1, 0.0, 0.0);

	// define button panel
	Panel button_panel = new Panel();
	button_panel.setLayout( new FlowLayout());
	button_panel.setBackground( color5);
	replace_data_btn = new MyButton( f, "Load/Replace data  ", false);
	replace_data_btn.addListener( this);
	button_panel.add( replace_data_btn);
	cancel_btn = new MyButton( f, "Close  ", false);
	cancel_btn.addListener( this); button_panel.add( cancel_btn);

	// pack up these 5 row panels into this frame
	MyUtil.addComponent( this, year_panel, 0, 0, 1, 1, 0.0, 0.0, 0, 0, 0, 0);
	MyUtil.addComponent( this, current_panel, 0, 1, 1, 1, 0.0, 0.0, 0, 0, 0, 0);
	MyUtil.addComponent( this, start_panel, 0, 2, 1, 1, 0.0, 0.0, 0, 0, 0, 0);
	MyUtil.addComponent( this, hrs_panel, 0, 3, 1, 1, 0.0, 0.0, 0, 0, 0, 0);
	MyUtil.addComponent( this, button_panel, 0, 4, 1, 1, 0.0, 0.0, 0, 0, 0, 0);

	pack(); // pack up the GUI for display
	// Placed at the caller's position after pack has sized the frame.
	setLocation( x, y);
    }

    /**
     * respond if a button is selected
     */
    public void myAction( MyButton btn) {

	// Cancel leaves the owner's settings untouched.
	if (btn == cancel_btn) {
	    closed = true; action = false;
	} else if (btn == replace_data_btn) {
	    closed = true; action = true;
	    // A checked box requests the latest data, and the date choices are then ignored.
	    if (latest_cb.getState()) {
		p.get_latest = true;
	    } else {
		p.get_latest = false;
		// The end date is built from the four choices with minute and second set to 0; endDate is
		// written only when the box is clear.
		p.endDate = new UTCDate( MyUtil.atoi( start_year_ch.getSelectedItem()),
					 start_month_name_ch.getSelectedItem(),
					 MyUtil.atoi( start_mday_ch.getSelectedItem()),
					 MyUtil.atoi( start_hour_ch.getSelectedItem()), 0, 0);
	    }
	    // Read from the text field for either kind of end time.
	    p.n_hours = MyUtil.atoi( n_hrs_tf.getText());
	}
	// Both buttons reach this line, so the owner hears about loads and closes alike.
	p.frameAction( this, action, closed);
    }

    public void itemStateChanged( ItemEvent e) {
	// The source check limits unchecking to changes in the four date choices.
	if (e.getSource() == start_year_ch || e.getSource() == start_month_name_ch ||
	    e.getSource() == start_mday_ch || e.getSource() == start_hour_ch) {
	    latest_cb.setState( false);
	}
    }
}
