package frontoffice.Database.Common;

/**
 * A month (zero-based as in Calendar) of a calendar year; it gives the calendar days entered for
 * it.
 */
public class DBCalendarMonth {

	DBCalendarYear dbCalendarYear = null;
	int month = 0;

	public DBCalendarMonth(DBCalendarYear dbCalendarYear, int month) {
		this.dbCalendarYear = dbCalendarYear;
		this.month = month;
	}

	public int getYear() {
		return dbCalendarYear.getYear();
	}

	public int getMonth() {
		return month;
	}

	public DBCalendarYear getDBCalendarYear() {
		return dbCalendarYear;
	}

	/**
	 * The entered day of this month; a day not in the calendar is given as a new, unstored day of
	 * the calendar, which is stored once it is marked.
	 */
	public DBCalendarDay getDBCalendarDay(int day) throws Exception {
		DBCalendar calendar = dbCalendarYear.getDBCalendar();
		DBCalendarDay ret = calendar.getDBCalendarDay(getYear(), month, day);
		if (ret == null) {
			ret = new DBCalendarDay(calendar);
			ret.setYear(getYear());
			ret.setMonth(month);
			ret.setDay(day);
		}
		return ret;
	}

	public String toString() {
		return (month + 1) + "." + getYear();
	}
}
