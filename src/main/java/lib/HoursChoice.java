package lib;

import java.awt.Choice;

/**
 * A Choice of the hours of a day, "0" to "23".
 */
public class HoursChoice extends Choice {

	public HoursChoice() {
		// An item's index equals its hour, so the selected index is the hour.
		for (int i=0; i<24; i++)
			add("" + i);
	}
}
