package lib;

import java.awt.Choice;

/**
 * A Choice of the month names, "Jan" to "Dec", as UTCDate names them.
 */
public class MonthChoice extends Choice {

	public MonthChoice() {
		// An item's index is the month minus one, in month_names order.
		for (int i=0; i<UTCDate.month_names.length; i++)
			add(UTCDate.month_names[i]);
	}
}
