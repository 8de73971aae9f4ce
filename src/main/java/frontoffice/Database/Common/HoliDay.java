package frontoffice.Database.Common;

import java.util.Calendar;
import java.util.Date;

/**
 * A holiday of a year with its date (month zero-based as in Calendar) and whether it is a public
 * holiday everywhere (set) or only in some states.
 */
public class HoliDay {

	String name = null;
	int day = 0;
	int month = 0;
	int year = 0;
	boolean set = false;

	public HoliDay(String name, Date date, boolean set) {
		this.name = name;
		this.set = set;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		day = c.get(Calendar.DAY_OF_MONTH);
		month = c.get(Calendar.MONTH);
		year = c.get(Calendar.YEAR);
	}

	public String getName() {
		return name;
	}

	public int getDay() {
		return day;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	public boolean isSet() {
		return set;
	}
}
