package lib;

import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * A frame showing a text read-only; it disposes itself when closed.
 */
public class InfoFrame extends Frame {

	/** The open InfoFrames. */
	static Vector<InfoFrame> open = new Vector<InfoFrame>();

	public InfoFrame(String text, int width, int height, Font f, int columns) {
		setSize(width, height);
		TextArea ta = new TextArea(text, 0, columns);
		ta.setFont(f);
		ta.setEditable(false);
		add(ta);
		open.addElement(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The frame is removed here, so disposeAll, which sends this same event, leaves
				// open empty.
				open.removeElement(InfoFrame.this);
				dispose();
			}
		});
	}

	/** Closes every open InfoFrame as if the user had closed it, so its other listeners run too. */
	public static void disposeAll() {
		InfoFrame[] frames;
		// Copy under the Vector's own lock first. Each closing event removes its frame from open,
		// which would shift indices in a loop over open itself.
		synchronized (open) {
			frames = new InfoFrame[open.size()];
			open.copyInto(frames);
		}
		for (int i=0; i<frames.length; i++)
			frames[i].dispatchEvent(new WindowEvent(frames[i], WindowEvent.WINDOW_CLOSING));
	}
}
