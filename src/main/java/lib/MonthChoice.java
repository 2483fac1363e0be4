package lib;

import java.awt.Choice;

/**
 * A Choice of the month names, "Jan" to "Dec".
 */
public class MonthChoice extends Choice {

	static String[] names = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
		"Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	public MonthChoice() {
		for (int i=0; i<names.length; i++)
			add(names[i]);
	}
}
