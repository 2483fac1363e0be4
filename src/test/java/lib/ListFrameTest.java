/*
 * Tests how ListFrame reports to its FrameParent. The lambda parent records each frameAction call
 * as "redisplay signed_off". In order, the action button gives "true false", the close button
 * "false true", the window's close box "false true", and a list change "true false", but only when
 * the last constructor flag is set. Without that flag, a selection change reports nothing.
 */
package lib;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.Frame;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import org.junit.Test;

public class ListFrameTest {

	Vector<String> calls = new Vector<String>();
	FrameParent parent = (frame, redisplay, signed_off) -> calls.add(redisplay + " " + signed_off);

	void press(MyButton b) {
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false));
	}

	@Test
	public void buttonsCloseBoxAndSelectionCallFrameAction() {
		List list = new List(4, true);
		list.add("METAR (6 obs)");
		ListFrame lf = new ListFrame(parent, new Font("Dialog", Font.PLAIN, 12), "Show", list, "Redisplay", 0, 0, true);
		press(lf.action_btn);
		press(lf.close_btn);
		lf.dispatchEvent(new WindowEvent(lf, WindowEvent.WINDOW_CLOSING));
		list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, "METAR (6 obs)", ItemEvent.DESELECTED));
		assertEquals("[true false, false true, false true, true false]", calls.toString());

		// without the flag a selection change says nothing
		calls.clear();
		List list2 = new List(4, true);
		new ListFrame(parent, new Font("Dialog", Font.PLAIN, 12), "Show", list2, "Redisplay", 0, 0);
		list2.dispatchEvent(new ItemEvent(list2, ItemEvent.ITEM_STATE_CHANGED, "x", ItemEvent.SELECTED));
		assertEquals(0, calls.size());
	}
}
