/*
 * Tests that UTCDate's fields and its seconds since 1970 agree. As a worked check: 2010-01-01 is
 * 1262304000, 195 days later is Jul 15, and 17 hours more gives 1279213200. February 2010 has 28
 * days, so Feb 31 runs three days on to Mar 3.
 */
package lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UTCDateTest {

	@Test
	public void dateFieldsAndSecondsAgree() {
		UTCDate date = new UTCDate(2010, "Jul", 15, 17, 0, 0);
		assertEquals(1279213200, date.get1970Secs());
		UTCDate same = new UTCDate(1279213200);
		assertEquals(2010, same.getYear());
		assertEquals("Jul", same.getMonthName());
		assertEquals(15, same.getDay());
		assertEquals(17, same.getHour());
		assertEquals("1700", same.getHHMM());
		// a day past the month's end runs into the next month
		assertEquals(new UTCDate(2010, "Mar", 3, 0, 0, 0).get1970Secs(), new UTCDate(2010, "Feb", 31, 0, 0, 0).get1970Secs());
	}

	@Test
	public void addHoursCrossesDaysAndYears() {
		UTCDate date = new UTCDate(2010, "Dec", 31, 23, 0, 0);
		// Two hours on from Dec 31 at 23:00 is 01:00 on Jan 1 2011. Two hours back returns to
		// 23:00, one second after the 22:59:59 it is compared with.
		date.addHours(2);
		assertEquals(2011, date.getYear());
		assertEquals("Jan", date.getMonthName());
		assertEquals(1, date.getDay());
		assertEquals(1, date.getHour());
		date.addHours(-2);
		assertTrue(date.isAfter(new UTCDate(2010, "Dec", 31, 22, 59, 59)));
		assertTrue(UTCDate.MAX.isAfter(date) && date.isAfter(UTCDate.MIN));
	}
}
