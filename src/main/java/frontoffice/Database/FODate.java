package frontoffice.Database;

import java.util.Calendar;

/**
 * Start times of days, weeks, months and years in local time. A day starts at the day start
 * hour of the system (system parameter DAY_START_HOUR, read by init; 0 by default), and so do
 * the weeks, months and years built from days. Each getter takes a time and a step: step 0 gives
 * the start of the period that holds the time, step 1 the start of the next one, -1 the start
 * of the one before.
 */
public class FODate {

    private static int dayStartHour = 0;

    private FODate() {
    }

    /** reads the day start hour from the system parameters; on a failure the old value stays */
    public static void init(DBFactory factory) {
        try {
            dayStartHour = SysPara.getIntValue(factory, SysPara.DAY_START_HOUR, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getDayStartHour() {
        return dayStartHour;
    }

    private static Calendar dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, dayStartHour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** the start of the day of time, step days later */
    public static long getDay(long time, int step) {
        Calendar c = dayStart(time);
        c.add(Calendar.DAY_OF_YEAR, step);
        return c.getTimeInMillis();
    }

    /** the start of the week of time (first day of the week of the locale), step weeks later */
    public static long getWeek(long time, int step) {
        Calendar c = dayStart(time);
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        c.add(Calendar.WEEK_OF_YEAR, step);
        return c.getTimeInMillis();
    }

    /** the Monday the week of time starts with, step weeks later */
    public static long getWeekStartMonday(long time, int step) {
        Calendar c = dayStart(time);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.add(Calendar.WEEK_OF_YEAR, step);
        return c.getTimeInMillis();
    }

    /** the first day of the month of time, step months later */
    public static long getMonth(long time, int step) {
        return monthStart(time, step).getTimeInMillis();
    }

    private static Calendar monthStart(long time, int step) {
        Calendar c = dayStart(time);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, step);
        return c;
    }

    /**
     * The end of a month window of at most 29 days: 29 days after the start of month step-1,
     * or the start of month step if that month is shorter. Used as the till of
     * getMonth(time, step-1), so months of different lengths compare in whole weeks plus a day.
     */
    public static long getMonth29(long time, int step) {
        Calendar c = monthStart(time, step - 1);
        c.add(Calendar.DAY_OF_YEAR, 29);
        return Math.min(c.getTimeInMillis(), getMonth(time, step));
    }

    /** the first day of the year of time, step years later */
    public static long getYear(long time, int step) {
        Calendar c = dayStart(time);
        c.set(Calendar.DAY_OF_YEAR, 1);
        c.add(Calendar.YEAR, step);
        return c.getTimeInMillis();
    }

    /** the same time step years later (negative: back) */
    public static long getYearBack(long time, int step) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.YEAR, step);
        return c.getTimeInMillis();
    }

    /** the start of the last full quarter hour before time (10:17 gives 10:00, 10:15 gives 10:00) */
    public static long getQuarterStartBefore(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) - c.get(Calendar.MINUTE) % 15);
        c.add(Calendar.MINUTE, -15);
        return c.getTimeInMillis();
    }

    /** a calendar at the start of the current month, step months later */
    public static Calendar getCalendarMonth(int step) {
        return monthStart(System.currentTimeMillis(), step);
    }
}
