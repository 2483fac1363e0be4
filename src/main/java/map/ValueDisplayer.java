package map;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Something drawn on a ZoomCanvas that can show details under the cursor and take clicks.
 */
public interface ValueDisplayer {

	/** Draws the object on the canvas. */
	void plot(Graphics g, ZoomCanvas c);

	/** Draws its details while the mouse is over it. */
	void showAtCursor(Graphics g, ZoomCanvas c, MouseEvent e);

	/** Called when the user clicks on it. */
	void processClick(MouseEvent e);

	/** True when it stands for a single place. */
	boolean isAtomic();
}
