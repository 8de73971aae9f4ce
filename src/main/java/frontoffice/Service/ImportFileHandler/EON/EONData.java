/*
 * Parses one data line into a timestamp and a numeric value. The first delimited field has its
 * double quotes removed and is parsed with the given date pattern to epoch milliseconds, truncated
 * to whole seconds. In the second field, commas become dots before parsing, and a value that
 * cannot be parsed sets isValid to false and leaves the value at 0.
 */
package frontoffice.Service.ImportFileHandler.EON;

import frontoffice.Util.MyTokenizer;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EONData {
    boolean isValid = true;
    public String text = null;
    String dateFormat = null;
    String delemiter = null;
    long time = 0;
    double value = 0;

    public EONData(String text, String dateFormat, String delemiter) {
        this.text = text;
        this.dateFormat = dateFormat;
        this.delemiter = delemiter;

        init();
    }

    private void init() {
        MyTokenizer m = new MyTokenizer(text, delemiter);
        // Quotes become spaces and are then trimmed, so a quoted timestamp loses its quotes.
        String ts = m.values().get(0).replace('"', ' ').trim();
        time = getUCT(ts, dateFormat);
        String v = m.values().get(1).replace(',', '.').trim();
        try {
            value = Double.parseDouble(v);
        } catch (Exception e) {
            isValid = false;
        }
    }

    /**
     * A "+" found at index 21 or later marks an offset whose first colon is then removed, so an
     * ending of "+01:00" becomes "+0100". Offsets with "-" are not changed. Parsing with a
     * ParsePosition returns null rather than throwing, so unparseable or null input gives 0.
     */
    public static synchronized long getUCT(String time, String format) {
        long ret = 0;
        Date date = null;

        try {
            if (time != null) {
                int pos = time.indexOf("+", 21);
                if (pos > 0) {
                    int pos2 = time.indexOf(":", pos);
                    if (pos2 > 0) {
                        time = time.substring(0, pos2) + time.substring(pos2 + 1);
                    }
                }
                try {
                    ParsePosition parsePosition = new ParsePosition(0);
                    date = getSimpleDateFormat(format).parse(time, parsePosition);
                } catch (Exception ex) {
                    throw ex;
                }
                if (date != null) {
                    ret = date.getTime();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ignore ms
        ret = (ret / 1000 * 1000);

        return ret;
    }

    /**
     * Builds a new formatter on each call, using the default calendar's time zone and locale.
     */
    protected static SimpleDateFormat getSimpleDateFormat(String format) {

        SimpleDateFormat simpleDateFormat = null;

        simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setCalendar(Calendar.getInstance());

        return simpleDateFormat;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getDelemiter() {
        return delemiter;
    }

    public void setDelemiter(String delemiter) {
        this.delemiter = delemiter;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }
}
