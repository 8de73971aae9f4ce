/*
 * Date and time helpers bound to a PCPFactory: they turn epoch milliseconds into display strings,
 * Oracle TO_Date SQL literals and java.sql.Timestamp values, and read timestamps back from result
 * sets in a fixed GMT+01:00 calendar. The constructor copies the database type and schema from the
 * factory. A reversible character encoding for text carrying a PWD_ prefix sits alongside them.
 */
package frontoffice.Database.PeakControl;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PCPDBTool implements Serializable {


    protected PCPFactory factory = null;
    protected Calendar gmtCalendar = null;

    protected int dbType = 0;
    String schema = null;

    static final long serialVersionUID = 3805009020175498168L;

    /**
     * If reading the type or the schema throws, the exception is only printed; dbType then stays 0
     * and schema stays null.
     */
    public PCPDBTool(PCPFactory dbFactory) {
        factory = dbFactory;
        try {
            dbType = factory.getDBType();
            schema = factory.getSchema();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getSchema() {
        return schema;
    }

    ParsePosition iParsePosition = null;

    protected ParsePosition getParsePosition() {
        if (iParsePosition == null)
            iParsePosition = new ParsePosition(0);
        return iParsePosition;
    }

    /**
     * Static, so every instance and both getSimpleDateFormat overloads share it; whichever
     * overload creates it first fixes its pattern.
     */
    static SimpleDateFormat iSimpleDateFormat = null;

    protected SimpleDateFormat getSimpleDateFormat() {
        if (iSimpleDateFormat == null) {
            iSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
            iSimpleDateFormat.setCalendar(getGMTCalendar());
        }
        return iSimpleDateFormat;
    }

    /**
     * The format argument is used only while the shared formatter is still null; after that the
     * existing formatter comes back with its pattern unchanged. Both overloads give it a GMT+01:00
     * calendar.
     */
    protected SimpleDateFormat getSimpleDateFormat(String format) {
        if (iSimpleDateFormat == null) {
            iSimpleDateFormat = new SimpleDateFormat(format);
            iSimpleDateFormat.setCalendar(Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"), Locale.GERMANY));
        }
        return iSimpleDateFormat;
    }

    /**
     * Formats in the JVM default zone with a new formatter on each call, e.g. 0 gives 1970-01-01
     * 01:00:00 when the default zone is GMT+01:00.
     */
    public static String pt(long time) {
        Date d = new Date(time);
        TimeZone z = TimeZone.getDefault();
        Calendar c = Calendar.getInstance(z, Locale.GERMANY);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sd.setCalendar(c);

        return sd.format(d);
    }


    /**
     * Produces an Oracle TO_Date literal to splice into SQL text, with the date part taken from
     * the shared GMT+01:00 formatter; a time of 0 skips the formatter and gets a fixed epoch
     * literal.
     */
    public synchronized String pd(long time) {

        String stamp = null;
        if (time != 0) {
            stamp = new String("TO_Date('" + getSimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(time))
                    + "','YYYY.MM.DD HH24:MI:SS')");
        } else // Timestamp ='01-01-1970 00:00:00'
            stamp = "TO_Date('1970.01.01 00:00:00','YYYY.MM.DD HH24:MI:SS')";
        return stamp;
    }

    /**
     * Date-only counterpart of pt, also in the default zone.
     */
    public static String vt(long time) {
        Date d = new Date(time);
        TimeZone z = TimeZone.getDefault();
        Calendar c = Calendar.getInstance(z, Locale.GERMANY);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        sd.setCalendar(c);

        return sd.format(d);
    }


    /**
     * Timestamp.valueOf accepts only the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...], reads it
     * in the JVM default zone and throws IllegalArgumentException for other text.
     */
    public static long timeStringToLong(String timeString) {
        java.sql.Timestamp time = Timestamp.valueOf(timeString);

        if (time != null) {
            return time.getTime();
        }
        return 0;

    }

    /**
     * Created once per instance and reused by both result set readers, so stored timestamps are
     * read as GMT+01:00 wall time.
     */
    public Calendar getGMTCalendar() {
        if (gmtCalendar == null) {
            gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"), Locale.GERMANY);
        }
        return gmtCalendar;
    }

    public Object getDATE(long time) {

        Object o = null;

        o = getDATE(new Date(time));
        return o;
    }


    /**
     * A SQL NULL column yields 0, which callers cannot tell apart from the epoch.
     */
    public long getDATE(ResultSet rs, int index) throws SQLException {
        long ret = 0;

        Timestamp d = rs.getTimestamp(index, getGMTCalendar());
        if (d != null)
            ret = d.getTime();
        return ret;
    }

    public synchronized long getDATE(ResultSet rs, String column) throws SQLException {
        long ret = 0;

        Timestamp d = rs.getTimestamp(column, getGMTCalendar());
        if (d != null)
            ret = d.getTime();
        return ret;
    }

    public java.sql.Timestamp getDATE(Date du) {
        java.sql.Timestamp d = new Timestamp(du.getTime());
        return d;
    }


    /**
     * The euro sign is first swapped for the marker x_-84, since its XOR value has more than three
     * digits; each character is then XORed with 0x85 and written as zero-padded three-digit
     * decimal, e.g. 'A' is 65, 65^133=196, so "A" becomes PWD_196.
     */
    public static synchronized String simpleCrypt(String text) {
        char c = 0;
        String s = "";
        String ret = "";

        text = text.replaceAll("€", "x_-84");

        for (int i = 0; i < text.length(); i++) {
            c = text.charAt(i);
            s = addN("" + (c ^ 0x85));
            ret = ret + s;
        }
        ret = "PWD_" + ret;
        return ret;
    }

    /**
     * Left-pads to three digits: "7" becomes "007" and "42" becomes "042"; longer strings pass
     * through unchanged.
     */
    private static String addN(String t) {

        String ret = t;
        if (t.length() == 1) {
            ret = "00" + t;
        } else if (t.length() == 2) {
            ret = "0" + t;
        }
        return ret;
    }




    /**
     * Reverses simpleCrypt: skips the four-character prefix, reads the rest as three-digit groups,
     * XORs each with 0x85 and restores euro signs; digits past the last full group are ignored and
     * null yields an empty string.
     */
    public static synchronized String simpleDecrypt(String text) {
        String ret = "";
        if (text != null) {
            String l = text.substring(4);

            int length = l.length() / 3;

            String s = null;
            char c = 0;

            for (int i = 0; i < length; i++) {
                s = text.substring(4 + i * 3, 7 + i * 3);
                c = (char) (Integer.parseInt(s) ^ 0x85);
                ret = ret + c;
            }

            ret = ret.replaceAll("x_-84", "€");
        }
        return ret;

    }


}
