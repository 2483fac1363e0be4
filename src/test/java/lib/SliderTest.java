/*
 * Tests a Slider spanning 0 to 40 in steps of 1. set_bead2(10.4) snaps to 10 and passes 0 and 10
 * to the listener, and the label made with its prefix follows. doesNotInclude treats both bead
 * values as inside the range, so 0 and 10 pass while 10.01 and -0.01 fall outside.
 */
package lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import org.junit.Test;

public class SliderTest {

	double told_low, told_high;

	@Test
	public void beadsBoundTheRangeInSteps() {
		Slider s = new Slider(new Dimension(80, 30), 0, 40, 1.0, "", 1, 0, false);
		s.addListener((slider, low, high) -> { told_low = low; told_high = high; });
		MyLabel label = s.makeLabel("min spc (pix): ", 1);
		s.set_bead2(10.4);
		assertEquals(10.0, told_high, 0);
		assertEquals(0.0, told_low, 0);
		assertEquals("min spc (pix): 0.0 to 10.0", label.getText());
		assertFalse(s.doesNotInclude(0));
		assertFalse(s.doesNotInclude(10));
		assertTrue(s.doesNotInclude(10.01));
		assertTrue(s.doesNotInclude(-0.01));
		// the upper bead stops at the lower one and at the ends
		s.set_bead2(-5);
		// A request of -5 stops at the lower bead, which is 0 here, and 99 stops at the top end,
		// 40.
		assertEquals(0.0, told_high, 0);
		s.set_bead2(99);
		assertEquals(40.0, told_high, 0);
	}
}
