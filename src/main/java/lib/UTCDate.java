/*
 * Holds a time as an int count of seconds since 1970 in UTC, and derives each calendar field by
 * converting that count to a LocalDateTime at UTC on every call. addHours changes the instance in
 * place, so every holder of a shared UTCDate sees the change. Month names are parsed and printed
 * through the same three-letter table that MonthChoice fills its menu from.
 */
package lib;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * A mutable date and time in UTC, held as seconds since 1970.
 */
public class UTCDate {

	/**
	 * The extreme second counts, usable as open bounds when comparing with isAfter.
	 */
	public static final UTCDate MIN = new UTCDate(Integer.MIN_VALUE);
	public static final UTCDate MAX = new UTCDate(Integer.MAX_VALUE);

	static String[] month_names = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
		"Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	int secs;

	/** Now. */
	public UTCDate() {
		this((int) (System.currentTimeMillis() / 1000));
	}

	public UTCDate(int secs) {
		this.secs = secs;
	}

	/** A day past the end of the month runs on into the next, as C's mktime does. */
	public UTCDate(int year, String monthName, int day, int hour, int min, int sec) {
		// A monthName not in the table leaves month at 1, January.
		int month = 1;
		for (int i=0; i<month_names.length; i++) {
			if (month_names[i].equals(monthName))
				month = i + 1;
		}
		// Adds the day offset to the first of the month, so year 2010, "Jan", day 32 becomes 1 Feb
		// 2010.
		secs = (int) LocalDateTime.of(year, month, 1, 0, 0).plusDays(day - 1).plusHours(hour)
			.plusMinutes(min).plusSeconds(sec).toEpochSecond(ZoneOffset.UTC);
	}

	LocalDateTime time() {
		return LocalDateTime.ofEpochSecond(secs, 0, ZoneOffset.UTC);
	}

	public void addHours(int hours) {
		secs += hours * 3600;
	}

	public int getYear() {
		return time().getYear();
	}

	public String getMonthName() {
		return month_names[time().getMonthValue() - 1];
	}

	public int getDay() {
		return time().getDayOfMonth();
	}

	public int getHour() {
		return time().getHour();
	}

	public int get1970Secs() {
		return secs;
	}

	public boolean isAfter(UTCDate date) {
		// Strictly later only: two dates with the same seconds are not after each other.
		return secs > date.secs;
	}

	/** For example "15 Jul 2010 1800". */
	public String shortString() {
		return getDay() + " " + getMonthName() + " " + getYear() + " " + getHHMM();
	}

	/** For example "1345". */
	public String getHHMM() {
		// Pads both fields to two digits, so 9:05 gives "0905".
		return String.format("%02d%02d", getHour(), time().getMinute());
	}

	public String toString() {
		return shortString() + String.format(":%02d UTC", time().getSecond());
	}
}
