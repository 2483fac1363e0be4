package map;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import lib.SelectableList;

/**
 * The map with, beside it, the list of overlays and a button back to the starting view.
 */
public class ZoomPanel extends Panel implements ItemListener, ActionListener {

	ZoomDriver driver;
	ZoomCanvas canvas;
	/**
	 * The starting view, set only by the constructor; the reset button returns the canvas to it.
	 */
	GeoPoint centre;
	double scale;

	/** Overlay names; a change tells the driver and redraws. */
	public SelectableList overlays_li = new SelectableList(5, true);
	Button reset_btn = new Button("Reset zoom");

	public ZoomPanel(ZoomDriver driver, int width, int height, GeoPoint centre, double scale) {
		this.driver = driver;
		this.centre = centre;
		this.scale = scale;
		canvas = new ZoomCanvas(driver, width, height, centre, scale);
		setLayout(new BorderLayout());
		add(canvas, BorderLayout.CENTER);
		Panel side = new Panel(new BorderLayout());
		side.add(overlays_li, BorderLayout.CENTER);
		side.add(reset_btn, BorderLayout.SOUTH);
		add(side, BorderLayout.EAST);
		overlays_li.addItemListener(this);
		reset_btn.addActionListener(this);
	}

	/** Redraws the map (nothing before start). */
	public void display() {
		canvas.redraw();
	}

	/** Starts displaying and draws. */
	public void start() {
		// Must come before the redraw, which draws nothing while displaying is false.
		canvas.displaying = true;
		canvas.redraw();
	}

	public void stop() {
		// Redraws do nothing from here until start is called again.
		canvas.displaying = false;
	}

	/** Objects closer than this (pixels) are plotted only when forced. */
	public void set_min_spacing(int spacing) {
		canvas.min_spacing = spacing;
	}

	public void itemStateChanged(ItemEvent e) {
		// The driver gets the whole list rather than the changed item, so it reads every
		// selection; the redraw follows so that it draws the new overlays.
		driver.set_overlays(overlays_li);
		canvas.redraw();
	}

	/** The reset button: back to the starting centre and scale. */
	public void actionPerformed(ActionEvent e) {
		canvas.setView(centre, scale);
		canvas.redraw();
	}
}
