package map;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * The map: the driver's data drawn on an off-screen image in a plain lat/lon projection about
 * a centre, at a scale in pixels per degree. Shows the object under the mouse, passes clicks on
 * to the driver and zooms to a box dragged with the mouse.
 */
public class ZoomCanvas extends Canvas implements MouseListener, MouseMotionListener {

	/** How near (pixels) the mouse must be to an object to pick it. */
	static final int NEAR = 8;

	ZoomDriver driver;
	public Font f;
	public FontMetrics fm;
	/** Size of the image in pixels. */
	public int buffer_size_x, buffer_size_y;

	/**
	 * scale is in pixels per degree, the same in both directions.
	 */
	double centre_lat, centre_lon, scale;
	int min_spacing = 0;
	boolean displaying = false;
	BufferedImage image;
	/** Graphics of the image while a redraw runs (OverlayLines draws on it). */
	Graphics image_g;

	/** The objects recorded by register in this redraw, and their pixels. */
	Vector<ValueDisplayer> vds = new Vector<ValueDisplayer>();
	Vector<Point> pts = new Vector<Point>();

	ValueDisplayer current = null;
	MouseEvent last_e;
	Point drag_start, drag_end;

	public ZoomCanvas(ZoomDriver driver, int width, int height, GeoPoint centre, double scale) {
		this.driver = driver;
		f = new Font(driver.getFontName(), Font.PLAIN, 12);
		fm = getFontMetrics(f);
		setFont(f);
		setBackground(Color.white);
		setPreferredSize(new Dimension(width, height));
		setView(centre, scale);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/** Sets the centre and the scale (pixels per degree). */
	void setView(GeoPoint centre, double scale) {
		centre_lat = centre.lat;
		centre_lon = centre.lon;
		this.scale = scale;
	}

	/** Fills p with the pixel of (lon, lat). */
	public void geoToPixel(float lon, float lat, Point p) {
		// With width 200, centre lon 10 and scale 20, lon 11 gives x 120. y is subtracted, so
		// north is up.
		p.x = buffer_size_x/2 + (int) Math.round((lon - centre_lon) * scale);
		p.y = buffer_size_y/2 - (int) Math.round((lat - centre_lat) * scale);
	}

	GeoPoint pixelToGeo(int x, int y) {
		// This is the inverse of geoToPixel, up to rounding.
		return new GeoPoint(centre_lat - (y - buffer_size_y/2) / scale, centre_lon + (x - buffer_size_x/2) / scale);
	}

	/**
	 * Redraws the image: clears it and the recorded objects, lets the driver plot, then repaints.
	 * Does nothing before start or while the canvas has no size.
	 */
	public synchronized void redraw() {
		int w = getWidth(), h = getHeight();
		if (!displaying || w <= 0 || h <= 0)
			return;
		// The image is reallocated only when the canvas size changes.
		if (image == null || image.getWidth() != w || image.getHeight() != h)
			image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		buffer_size_x = w;
		buffer_size_y = h;
		// Registrations are cleared before plotting, so only objects drawn in this pass can be
		// picked.
		vds.removeAllElements();
		pts.removeAllElements();
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		g.setFont(f);
		// image_g is set only while plotData runs, so OverlayLines.plot draws nothing outside a
		// redraw.
		image_g = g;
		try {
			driver.plotData(g, this);
		}
		finally {
			// Cleared even when plotting throws.
			image_g = null;
			g.dispose();
		}
		// An object no longer drawn stops being shown at the cursor.
		if (current != null && !vds.contains(current))
			current = null;
		repaint();
	}

	/**
	 * Records vd at p: -1 when p is outside the image, 0 when another object lies closer than
	 * the minimum spacing (nothing recorded), else 1. A recorded vd gives 1 again.
	 */
	public int register(ValueDisplayer vd, Point p) {
		return register(vd, p, false);
	}

	/** The same, but when force is set it records vd whatever the spacing. */
	public synchronized int register(ValueDisplayer vd, Point p, boolean force) {
		if (p.x < 0 || p.y < 0 || p.x >= buffer_size_x || p.y >= buffer_size_y)
			return -1;
		boolean crowded = false;
		// A min_spacing of 0 never crowds, since no squared distance is below 0.
		double min2 = (double) min_spacing * min_spacing;
		for (int i=0; i<vds.size(); i++) {
			// The whole list is scanned even after crowding is found, so a recorded vd still gives
			// 1.
			if (vds.elementAt(i) == vd)
				return 1;
			if (!crowded && p.distanceSq(pts.elementAt(i)) < min2)
				crowded = true;
		}
		if (crowded && !force)
			return 0;
		vds.addElement(vd);
		pts.addElement(new Point(p));
		return 1;
	}

	/** The recorded object nearest (x, y) within NEAR pixels, or null. */
	synchronized ValueDisplayer nearest(int x, int y) {
		ValueDisplayer best = null;
		// NEAR 8 allows squared distances up to 64. An object at exactly 8 pixels can still win
		// while nothing closer exists.
		double best_d = NEAR * NEAR;
		for (int i=0; i<vds.size(); i++) {
			double d = pts.elementAt(i).distanceSq(x, y);
			ValueDisplayer vd = vds.elementAt(i);
			// Equal distances go to the driver's display_priority.
			if (d < best_d || (d == best_d && (best == null || driver.display_priority(vd, best)))) {
				best = vd;
				best_d = d;
			}
		}
		return best;
	}

	public synchronized void paint(Graphics g) {
		// A resize is caught here and redrawn before the image is shown.
		if (displaying && (image == null || image.getWidth() != getWidth() || image.getHeight() != getHeight()))
			redraw();
		if (image == null)
			return;
		g.drawImage(image, 0, 0, this);
		g.setFont(f);
		if (current != null)
			current.showAtCursor(g, this, last_e);
		if (drag_start != null && drag_end != null) {
			g.setColor(driver.get_zoom_box_color());
			g.drawRect(Math.min(drag_start.x, drag_end.x), Math.min(drag_start.y, drag_end.y),
				Math.abs(drag_end.x - drag_start.x), Math.abs(drag_end.y - drag_start.y));
		}
	}

	/**
	 * The clear step is skipped, since the image covers the whole canvas, which avoids flicker.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/** Forgets the object under the cursor. */
	void forget() {
		if (current != null) {
			current = null;
			driver.clearCursor();
			repaint();
		}
	}

	public void mouseMoved(MouseEvent e) {
		last_e = e;
		ValueDisplayer vd = nearest(e.getX(), e.getY());
		if (vd == null)
			forget();
		else if (vd != current) {
			current = vd;
			repaint();
		}
	}

	public void mouseExited(MouseEvent e) {
		forget();
	}

	public void mousePressed(MouseEvent e) {
		drag_start = e.getPoint();
		// drag_end is reset, so a plain click draws no box.
		drag_end = null;
	}

	public void mouseDragged(MouseEvent e) {
		if (drag_start == null)
			return;
		drag_end = e.getPoint();
		repaint();
	}

	/** A box of more than a few pixels zooms to it; anything else is a click. */
	public void mouseReleased(MouseEvent e) {
		if (drag_start == null)
			return;
		int w = Math.abs(e.getX() - drag_start.x), h = Math.abs(e.getY() - drag_start.y);
		int x0 = Math.min(e.getX(), drag_start.x), y0 = Math.min(e.getY(), drag_start.y);
		drag_start = drag_end = null;
		// A box counts when it moves more than 4 pixels either way.
		if (w > 4 || h > 4) {
			GeoPoint c = pixelToGeo(x0 + w/2, y0 + h/2);
			// The smaller ratio is used, so the whole box fits. With a 400x300 canvas and a 100x50
			// box, the ratios are 4 and 6, so the scale is multiplied by 4. Math.max guards a zero
			// side.
			setView(c, scale * Math.min((double) buffer_size_x / Math.max(w, 1), (double) buffer_size_y / Math.max(h, 1)));
			redraw();
			repaint();
		}
		else {
			// A click on the map away from any object does nothing.
			ValueDisplayer vd = nearest(e.getX(), e.getY());
			if (vd != null)
				driver.clickedOn(vd, e, pixelToGeo(e.getX(), e.getY()));
		}
	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}
}
