package frontoffice.Util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers to format and parse times (epoch milliseconds).
 * Plain methods work in the local time zone of the machine. The "GMT" methods work in the
 * fixed offset GMT+01:00 without daylight saving, the time base the database holds (see
 * DBTool.getGMTCalendar and Factory.setTime).
 */
public class DateTool {

    /** the time base of the database: UTC+1 without daylight saving */
    public static final TimeZone GMT = TimeZone.getTimeZone("GMT+01:00");

    /** the default format of getTimeString(long) */
    public static final String DEFAULT_FORMAT = "dd.MM.yyyy HH:mm:ss";

    private DateTool() {
    }

    public static String getTimeString(long time) {
        return getTimeString(DEFAULT_FORMAT, time);
    }

    public static String getTimeString(Date date) {
        return getTimeString(DEFAULT_FORMAT, date);
    }

    public static String getTimeString(String format, long time) {
        return new SimpleDateFormat(format, Locale.GERMANY).format(new Date(time));
    }

    /**
     * Times in whole seconds, as the charts keep them (getMinTime/getMaxTime).
     */
    public static String getTimeString(String format, int timeSec) {
        return getTimeString(format, timeSec * 1000L);
    }

    public static String getTimeString(String format, Date date) {
        if (date == null) {
            return "";
        }
        return getTimeString(format, date.getTime());
    }

    public static String getCurrentTimeString(String format) {
        return getTimeString(format, System.currentTimeMillis());
    }

    public static String getGMTTimeString(String format, long time) {
        SimpleDateFormat sd = new SimpleDateFormat(format, Locale.GERMANY);
        sd.setTimeZone(GMT);
        return sd.format(new Date(time));
    }

    public static String getGMTTimeString(String format, Date date) {
        return getGMTTimeString(format, date.getTime());
    }

    /**
     * Parses the text in the local time zone; a text that cannot be read gives 0.
     */
    public static long getUTC(String text, String format) {
        return parseOrZero(text, format, TimeZone.getDefault());
    }

    /**
     * Parses the text as a time of the zone GMT+gmtOffset hours instead of the local zone;
     * a text that cannot be read gives 0.
     */
    public static long getUTC(int gmtOffset, String text, String format) {
        return parseOrZero(text, format, TimeZone.getTimeZone(String.format("GMT%+03d:00", gmtOffset)));
    }

    /**
     * Like getUTC, but the whole text must match the format exactly (no lenient rollover of
     * fields, nothing left over); else 0.
     */
    public static long getUTCCheck(String text, String format) {
        if (text == null) {
            return 0;
        }
        SimpleDateFormat sd = new SimpleDateFormat(format, Locale.GERMANY);
        sd.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        String t = text.trim();
        Date d = sd.parse(t, pos);
        if (d == null || pos.getIndex() != t.length()) {
            return 0;
        }
        return d.getTime();
    }

    /**
     * Parses the text in the local time zone; a text that cannot be read gives 0.
     */
    public static long getUCT(String text, String format) {
        return parseOrZero(text, format, TimeZone.getDefault());
    }

    /**
     * Parses the text in the database time base (GMT+01:00); a text that cannot be read gives 0.
     */
    public static long getUCTGMT(String text, String format) {
        return parseOrZero(text, format, GMT);
    }

    /** a new calendar in the local time zone */
    public static Calendar getCalendar() {
        return Calendar.getInstance(Locale.GERMANY);
    }

    /** a new local calendar at 00:00:00.000 of the given day; month counts from 0 */
    public static Calendar getCalendar(int year, int month, int day) {
        Calendar c = getCalendar();
        c.clear();
        c.set(year, month, day, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** a new calendar in the database time base (GMT+01:00) */
    public static Calendar getGMTCalendar() {
        return Calendar.getInstance(GMT, Locale.GERMANY);
    }

    /** a new calendar of German civil time (with daylight saving) */
    public static Calendar getGermanCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"), Locale.GERMANY);
    }

    private static long parseOrZero(String text, String format, TimeZone zone) {
        if (text == null) {
            return 0;
        }
        SimpleDateFormat sd = new SimpleDateFormat(format, Locale.GERMANY);
        sd.setTimeZone(zone);
        Date d = sd.parse(text.trim(), new ParsePosition(0));
        return d == null ? 0 : d.getTime();
    }
}
