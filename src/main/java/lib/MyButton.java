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
 * A drawn button with a raised 3D border that looks indented while pressed and calls
 * myAction on its listeners when released over it. A sticky button toggles: a click leaves
 * it indented, the next click (or unIndent) raises it again.
 */
public class MyButton extends Canvas {

	String label;
	boolean sticky;
	boolean stuck = false;	// a sticky button left indented
	boolean armed = false;	// mouse pressed and over the button
	Vector<MyButtonListener> listeners = new Vector<MyButtonListener>();

	public MyButton(Font f, String label, boolean sticky) {
		this.label = label;
		this.sticky = sticky;
		setFont(f);
		setBackground(Color.lightGray);
		MouseAdapter ma = new MouseAdapter() {
			public void mousePressed(MouseEvent e) { setArmed(true); }
			// Dragging off disarms and dragging back rearms, so a release outside the button does
			// nothing.
			public void mouseDragged(MouseEvent e) { setArmed(contains(e.getPoint())); }
			public void mouseReleased(MouseEvent e) {
				// A release without an armed press neither toggles nor tells listeners.
				if (!armed)
					return;
				setArmed(false);
				if (sticky)
					stuck = !stuck;
				repaint();
				for (int i=0; i<listeners.size(); i++)
					listeners.elementAt(i).myAction(MyButton.this);
			}
		};
		addMouseListener(ma);
		addMouseMotionListener(ma);
	}

	public void addListener(MyButtonListener l) {
		listeners.addElement(l);
	}

	/** Raises a sticky button left indented. */
	public void unIndent() {
		stuck = false;
		repaint();
	}

	void setArmed(boolean a) {
		// It repaints only on a change, so repeated drag events on the same side cost nothing.
		if (a != armed) {
			armed = a;
			repaint();
		}
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		// The extra 10 and 8 pixels leave room for the two 3D border rings plus padding.
		return new Dimension(fm.stringWidth(label) + 10, fm.getHeight() + 8);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		// Pressed and stuck both draw indented, and the label then shifts one pixel down and
		// right.
		boolean in = armed || stuck;
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
		g.draw3DRect(0, 0, d.width-1, d.height-1, !in);
		g.draw3DRect(1, 1, d.width-3, d.height-3, !in);
		FontMetrics fm = g.getFontMetrics(getFont());
		int off = in ? 1 : 0;
		g.setColor(getForeground());
		g.setFont(getFont());
		g.drawString(label, (d.width - fm.stringWidth(label)) / 2 + off,
			(d.height - fm.getHeight()) / 2 + fm.getAscent() + off);
	}
}
