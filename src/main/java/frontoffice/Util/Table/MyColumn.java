/*
 * Represents one cell of a MyRow. The raw value is always held as a String, together with a
 * display textValue and a type tag set by whichever constructor built it. Typed getters parse that
 * string on demand, catch any failure and return 0, false or null instead. Several getters write
 * their result back into value or textValue, so one read can change what later reads see.
 */
package frontoffice.Util.Table;

import frontoffice.Util.DateTool;

import java.util.Date;

public class MyColumn {

    /**
     * No constructor below assigns TYPE_UNKNOWN; each one sets one of the other five tags.
     */
    public static final int TYPE_UNKNOWN = 0x0;
    public static final int TYPE_STRING = 0x1;
    public static final int TYPE_DOUBLE = 0x02;
    public static final int TYPE_INT = 0x03;
    public static final int TYPE_BOOLEAN = 0x04;
    public static final int TYPE_DATE = 0x05;

    int index = 0;
    String value = null;
    /**
     * Display text; the Date constructor leaves it at this empty default.
     */
    String textValue = "";
    int type = 0;
    MyRow myRow = null;

    public MyColumn(MyRow myRow, int index, String value) {
        this.myRow = myRow;
        this.index = index;
        this.value = value;
        textValue = value;
        // Surrounding double quotes are stripped from value only; textValue keeps them until
        // getTextValue strips them.
        if ((this.value != null) && this.value.startsWith("\"") && this.value.endsWith("\"")) {
            this.value = this.value.substring(1, value.length() - 1);
        }
        type = TYPE_STRING;
    }

    public MyColumn(MyRow myRow, int index, double value, String textValue) {
        this.myRow = myRow;
        this.index = index;
        // The number is stored through string concatenation, so 2.0 becomes "2.0", while the
        // display text comes from the caller.
        this.value = "" + value;
        this.textValue = textValue;
        type = TYPE_DOUBLE;
    }

    public MyColumn(MyRow myRow, int index, int value) {
        this.myRow = myRow;
        this.index = index;
        this.value = "" + value;
        textValue = this.value;
        type = TYPE_INT;
    }

    public MyColumn(MyRow myRow, int index, boolean value) {
        this.myRow = myRow;
        this.index = index;
        this.value = "" + value;
        textValue = "" + value;
        type = TYPE_BOOLEAN;
    }

    public MyColumn(MyRow myRow, int index, String value, boolean isDate) {
        this.myRow = myRow;
        this.index = index;
        // The isDate flag is not read: choosing this overload alone selects TYPE_DATE, and the
        // value is stored without stripping quotes.
        this.value = value;
        textValue = value;
        type = TYPE_DATE;
    }

    public MyColumn(MyRow myRow, int index, java.util.Date value) {
        this.myRow = myRow;
        this.index = index;
        // Stored in the same pattern that getDate and getDateLong parse back.
        this.value = DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", value.getTime());
        type = TYPE_DATE;
    }

    public Date getDate() {
        Date ret = null;
        try {
            // Any exception while parsing prints a stack trace and leaves the result null.
            ret = new Date(DateTool.getUCTGMT(value, "dd.MM.yyyy HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public long getDateLong() {
        long ret = 0;
        try {
            ret = DateTool.getUCTGMT(value, "dd.MM.yyyy HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public long getDateLongUCT(String format) {
        long ret = 0;
        try {
            // Parses with the caller's pattern through DateTool.getUCTGMT, whereas
            // getDateLong(String) uses DateTool.getUCT; both return 0 after an exception.
            ret = DateTool.getUCTGMT(value, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public long getDateLong(String format) {
        long ret = 0;
        try {
            ret = DateTool.getUCT(value, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // Combines the date of this column with the time part of the next column.
    public long getDateLong2(String format) {
        long ret = 0;
        try {
            // The owning row must have a column at index + 1; otherwise the NullPointerException
            // is caught and 0 is returned.
            String t = getMyRow().getMyColumn(index + 1).getString();
            long temp = DateTool.getUCTGMT(value, "dd.MM.yyyy HH:mm:ss");
            // The date part is the first 11 characters of DateTool.getTimeString's rendering of
            // this value, trimmed.
            String tempText = DateTool.getTimeString(temp).substring(0, 11).trim();
            int p = t.indexOf(" ");
            // Only the text after the first space of the next column is kept as the time, so "x
            // 14:30:00" gives "14:30:00". Text without a space, or with a space only at position
            // 0, is used whole.
            if (p > 0) {
                t = t.substring(p + 1).trim();
            }
            String dateText = tempText + " " + t;
            ret = DateTool.getUCT(dateText, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean getBoolean() {
        boolean ret = false;
        try {
            ret = Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int getInt() {
        int ret = 0;
        try {
            // Cuts at the first '.' and writes the cut string back into value. So getInt on "12.7"
            // returns 12, and a later getString returns "12". A leading '.' is not cut, which
            // makes parsing fail and return 0 after a stack trace.
            int p = value.indexOf(".");
            if (p > 0) {
                value = value.substring(0, p);
            }
            ret = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int getInt0IfError() {
        // Same parsing and write-back as getInt, but failures return 0 without printing.
        int ret = 0;
        try {
            int p = value.indexOf(".");
            if (p > 0) {
                value = value.substring(0, p);
            }
            ret = Integer.parseInt(value);
        } catch (Exception e) {
            ret = 0;
        }
        return ret;
    }

    public double getDouble() {
        double ret = 0;
        try {
            String t = value;
            // A comma after the first character marks comma-decimal text. Every '.' is then
            // dropped as a grouping mark before the comma becomes the decimal point, so "1.234,5"
            // gives 1234.5, while "1.5" parses as 1.5.
            if (t.indexOf(",") > 0) {
                t = removeChar(t, '.');
            }
            ret = Double.parseDouble(t.replace(',', '.').trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public double getDouble0IfError() {
        double ret = 0;
        try {
            // Reads through getString, which strips surrounding quotes and stores the result. Text
            // containing "IND" in any case, and empty text, give 0 without parsing, but other
            // parse failures still print a stack trace before returning 0.
            String t = getString();
            if (t != null) {
                if (t.toUpperCase().indexOf("IND") < 0) {
                    if (t.length() > 0) {
                        if (t.indexOf(",") > 0) {
                            t = removeChar(t, '.');
                        }
                        ret = Double.parseDouble(t.replace(',', '.').trim());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String removeChar(String s, char ch) {
        // Returns s with every occurrence of ch removed; a null s throws NullPointerException.
        String t = "";
        char c = 0;
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            if (c != ch) {
                t = t + c;
            }
        }
        return t;
    }

    public String getString() {
        // The stripped string replaces value, so each call removes one more pair of outer quotes
        // if present.
        if ((value != null) && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getTextValue() {
        // Same write-back stripping as getString, applied to the display text.
        if ((textValue != null) && textValue.startsWith("\"") && textValue.endsWith("\"")) {
            textValue = textValue.substring(1, textValue.length() - 1);
        }
        return textValue;
    }

    public MyRow getMyRow() {
        return myRow;
    }

    public void setMyRow(MyRow myRow) {
        this.myRow = myRow;
    }

    public int getIndex() {
        return index;
    }

    public boolean isString() {
        if (type == TYPE_STRING) {
            return true;
        }
        return false;
    }

    public boolean isBoolean() {
        if (type == TYPE_BOOLEAN) {
            return true;
        }
        return false;
    }

    public boolean isDate() {
        if (type == TYPE_DATE) {
            return true;
        }
        return false;
    }

    public boolean isDouble() {
        if (type == TYPE_DOUBLE) {
            return true;
        }
        return false;
    }

    public boolean isInt() {
        if (type == TYPE_INT) {
            return true;
        }
        return false;
    }

}
