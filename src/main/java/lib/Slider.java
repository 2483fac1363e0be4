package lib;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A horizontal range slider: two beads, low and high, dragged between min and max in steps.
 * Letting go of a bead tells each SliderListener the new range. The colours, when shown, fill
 * the track between the beads in equal bands, colors[0] at low up to the last at high.
 */
public class Slider extends Canvas {

	static final int MARGIN = 6;	// room at each end for half a bead
	static final int TRACK_Y = 5;	// top of the track
	static final int TRACK_H = 6;	// height of the track

	Dimension d;
	double min, max, step;
	double low, high;
	String units;
	int n_labels, n_decimals;
	Color[] colors;
	boolean showing_colors;
	Vector<SliderListener> listeners = new Vector<SliderListener>();
	MyLabel label = null;
	String title = "";
	int label_decimals;
	boolean dragging_high;	// which bead the mouse holds

	/** A slider showing colors between its beads. */
	public Slider(Dimension d, double min, double max, double step, String units, int n_labels, int n_decimals,
			Color[] colors) {
		// colors is set after the other constructor runs. Colours show only when colors is
		// non-null.
		this(d, min, max, step, units, n_labels, n_decimals, colors != null);
		this.colors = colors;
	}

	/** A slider without colours. */
	public Slider(Dimension d, double min, double max, double step, String units, int n_labels, int n_decimals,
			boolean showing_colors) {
		this.d = d;
		this.min = min;
		this.max = max;
		this.step = step;
		this.units = units;
		this.n_labels = n_labels;
		this.n_decimals = n_decimals;
		this.showing_colors = showing_colors;
		low = min;
		high = max;
		MouseAdapter ma = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int xl = toX(low), xh = toX(high);
				int dl = Math.abs(e.getX() - xl), dh = Math.abs(e.getX() - xh);
				// The nearer bead is taken. On a tie, as when the beads coincide, a press right of
				// them takes high and otherwise low, so coincident beads can still be parted.
				dragging_high = dh < dl || (dh == dl && e.getX() > xh);
				// The bead jumps to the pointer on the press itself.
				moveBead(e.getX());
			}
			public void mouseDragged(MouseEvent e) { moveBead(e.getX()); }
			public void mouseReleased(MouseEvent e) {
				moveBead(e.getX());
				// Listeners hear only on release, never during a drag.
				tellListeners();
			}
		};
		addMouseListener(ma);
		addMouseMotionListener(ma);
	}

	public void addListener(SliderListener l) {
		listeners.addElement(l);
	}

	/** A label kept showing title, the range and the units, values with n_decimals decimals. */
	public MyLabel makeLabel(String title, int n_decimals) {
		this.title = title;
		label_decimals = n_decimals;
		label = new MyLabel(null, "");
		updateLabel();
		return label;
	}

	/** Changes the label's title. */
	public void setTitle(String title) {
		if (!title.equals(this.title)) {
			this.title = title;
			updateLabel();
		}
	}

	public void set_showing_colors(boolean showing) {
		showing_colors = showing;
		repaint();
	}

	/** Draws n_labels+1 values evenly from min to max under the track (none when 0). */
	public void set_n_labels(int n) {
		n_labels = n;
		repaint();
	}

	/** Moves the upper bead to v and tells the listeners, as a drag would. */
	public void set_bead2(double v) {
		// Kept at or above low. Unlike a drag, it tells the listeners at once.
		high = Math.max(low, snap(v));
		updateLabel();
		repaint();
		tellListeners();
	}

	/** True when v lies outside [low, high]. */
	public boolean doesNotInclude(double v) {
		return v < low || v > high;
	}

	public Dimension getPreferredSize() {
		return d;
	}

	public Dimension getMinimumSize() {
		return d;
	}

	/** v rounded to a step and kept within [min, max]. */
	double snap(double v) {
		if (step > 0)
			v = min + Math.round((v - min) / step) * step;
		return Math.max(min, Math.min(max, v));
	}

	int toX(double v) {
		// min maps to MARGIN and max to width - MARGIN.
		return MARGIN + (int) Math.round((v - min) / (max - min) * (getSize().width - 2 * MARGIN));
	}

	double toValue(int x) {
		// This is the inverse of toX. Points beyond the track give values outside [min, max],
		// which snap clamps.
		return min + (double) (x - MARGIN) / (getSize().width - 2 * MARGIN) * (max - min);
	}

	void moveBead(int x) {
		double v = snap(toValue(x));
		if (dragging_high)
			high = Math.max(low, v);
		else
			low = Math.min(high, v);
		updateLabel();
		repaint();
	}

	void tellListeners() {
		for (int i=0; i<listeners.size(); i++)
			listeners.elementAt(i).sliderAction(this, low, high);
	}

	void updateLabel() {
		if (label == null)
			return;
		label.setText(title + MyUtil.goodRoundString(low, min, max, "", label_decimals) + " to "
			+ MyUtil.goodRoundString(high, min, max, "", label_decimals) + units);
		// a longer text needs a new layout to show whole
		if (label.isShowing() && label.getPreferredSize().width > label.getSize().width)
			label.revalidate();
	}

	/**
	 * The clear step is skipped, since paint fills the whole background itself, which avoids
	 * flicker.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		Dimension s = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, s.width, s.height);
		int xl = toX(low), xh = toX(high);

		// the track, darker between the beads or banded in the colours
		g.setColor(Color.lightGray);
		g.fillRect(MARGIN, TRACK_Y, s.width - 2 * MARGIN, TRACK_H);
		if (showing_colors && colors != null && colors.length > 0) {
			for (int i=0; i<colors.length; i++) {
				// Band edges use integer division. With xl 10, xh 110 and 3 colours, the bands are
				// 10-43, 43-76 and 76-110.
				int x0 = xl + (xh - xl) * i / colors.length;
				int x1 = xl + (xh - xl) * (i + 1) / colors.length;
				g.setColor(colors[i]);
				// At least 1 pixel wide, so every colour shows even when the beads are close.
				g.fillRect(x0, TRACK_Y, Math.max(1, x1 - x0), TRACK_H);
			}
		}
		else {
			g.setColor(Color.gray);
			g.fillRect(xl, TRACK_Y, xh - xl, TRACK_H);
		}
		g.setColor(Color.darkGray);
		g.drawRect(MARGIN, TRACK_Y, s.width - 2 * MARGIN - 1, TRACK_H - 1);

		// the beads
		drawBead(g, xl);
		drawBead(g, xh);

		// the value ticks
		if (n_labels > 0) {
			Font f = getFont();
			if (f == null)
				f = new Font("Dialog", Font.PLAIN, 10);
			g.setFont(f);
			FontMetrics fm = g.getFontMetrics(f);
			int y = TRACK_Y + TRACK_H + 4;
			for (int i=0; i<=n_labels; i++) {
				// The last tick uses max itself, so rounding cannot leave it short.
				double v = (i == n_labels) ? max : min + (max - min) * i / n_labels;
				int x = toX(v);
				g.setColor(Color.black);
				g.drawLine(x, y - 2, x, y);
				String str = MyUtil.goodRoundString(v, min, max, "", n_decimals);
				// The label is clamped to stay inside the canvas at both ends.
				int sx = Math.max(0, Math.min(s.width - fm.stringWidth(str), x - fm.stringWidth(str) / 2));
				g.drawString(str, sx, y + fm.getAscent());
			}
		}
	}

	void drawBead(Graphics g, int x) {
		g.setColor(Color.lightGray);
		// The bead is 7 pixels wide, centred on x, and reaches 4 pixels above and below the track.
		g.fillRect(x - 3, TRACK_Y - 4, 7, TRACK_H + 8);
		g.draw3DRect(x - 3, TRACK_Y - 4, 6, TRACK_H + 7, true);
	}
}
