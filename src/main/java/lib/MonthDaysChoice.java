package lib;

import java.awt.Choice;

/**
 * A Choice of the days of a month, "1" to "31".
 */
public class MonthDaysChoice extends Choice {

	public MonthDaysChoice() {
		// An item's index is the day minus one. All 31 days are offered whatever the month.
		for (int i=1; i<=31; i++)
			add("" + i);
	}
}
