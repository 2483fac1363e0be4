package map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.net.URL;

import lib.SelectableList;

/**
 * What drives a ZoomPanel: it plots the data and answers the map's events.
 */
public interface ZoomDriver {

	/** Draws everything on g, the image of c being redrawn. */
	void plotData(Graphics g, ZoomCanvas c);

	/** The user clicked on o, at the place gp. */
	void clickedOn(ValueDisplayer o, MouseEvent e, GeoPoint gp);

	/** Appends a progress message. */
	void updateStatus(String s);

	/** True when vd1 should be shown rather than vd2 when both are as near the cursor. */
	boolean display_priority(ValueDisplayer vd1, ValueDisplayer vd2);

	/** The cursor left every object. */
	void clearCursor();

	String getFontName();

	Color get_zoom_box_color();

	URL get_code_base();

	String get_log_file();

	/** The overlay list changed. */
	void set_overlays(SelectableList l);
}
