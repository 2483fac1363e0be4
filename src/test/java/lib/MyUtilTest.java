/*
 * Tests the formatting and parsing helpers. goodRoundString takes a value, an inclusive low and
 * high, the text for out-of-range values, a number of decimals and an optional width. A positive
 * width pads on the left and a negative one on the right, so 25 at -3 gives "25 ". Out-of-range
 * values such as 200.1, or 99999 against 800–1200, give the missing text.
 */
package lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyUtilTest {

	@Test
	public void goodRoundStringKeepsToRangeDecimalsAndWidth() {
		assertEquals("--", MyUtil.goodRoundString(200.1, -200, 200, "--", 1));
		assertEquals("--", MyUtil.goodRoundString(-200.1, -200, 200, "--", 1));
		assertEquals("200.0", MyUtil.goodRoundString(200, -200, 200, "--", 1));
		assertEquals("73", MyUtil.goodRoundString(72.6, 0, 100, "--", 0));
		assertEquals("0.450", MyUtil.goodRoundString(0.45, 0, 100, "--", 3));
		assertEquals(" 1013.2", MyUtil.goodRoundString(1013.24, 800, 1200, "------", 1, 7));
		assertEquals("25 ", MyUtil.goodRoundString(25, 0, 99990, "---", 0, -3));
		assertEquals("------", MyUtil.goodRoundString(99999, 800, 1200, "------", 1, 6));
	}

	@Test
	public void atoiAndAtofTakeTheLeadingNumber() {
		assertEquals(12, MyUtil.atoi(" 12abc"));
		// The parse stops at the first non-digit, so "-3.7" gives -3 by truncation, not rounding.
		// Text with no leading number gives 0.
		assertEquals(-3, MyUtil.atoi("-3.7"));
		assertEquals(0, MyUtil.atoi("abc"));
		assertEquals(0, MyUtil.atoi(""));
		assertEquals(2.5f, MyUtil.atof("2.5 mph"), 0);
		assertEquals(-40f, MyUtil.atof("-40"), 0);
		assertEquals(0f, MyUtil.atof("x5"), 0);
	}
}
