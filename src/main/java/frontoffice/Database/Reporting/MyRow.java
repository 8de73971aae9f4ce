/*
 * Holds one table row as an array of MyData cells plus per-column fraction-digit overrides, a
 * timestamp and a header flag. Setters wrap each value in a new MyData at the index, and getters
 * dispatch on the cell's type code. Getters fall back to the owning table for the default digit
 * count and the date format. Reading an empty cell, or an index at or past the row size, yields ""
 * or 0 rather than failing.
 */
package frontoffice.Database.Reporting;

import java.util.Date;

import org.apache.poi.ss.usermodel.HorizontalAlignment;

public class MyRow
{

    long time = 0;
    MyData[] row = null;
    MyTable table = null;
    int[] digits = null;
    boolean onlyMaxDigits = false;
    boolean header = false;

    public MyRow(MyTable table, long time, int size, boolean onlyMaxDigits)
    {
        this.time = time;
        this.table = table;
        row = new MyData[size];
        this.onlyMaxDigits = onlyMaxDigits;
        // Every digits slot starts at -1, which getDigits reads as "use the table's default".
        digits = new int[size];
        for (int i = 0; i < digits.length; i++)
            digits[i] = -1;

    }

    public void setValue(int index, int value)
    {
        MyData d = new MyData(value);
        row[index] = d;
    }

    public void setValue(int index, long value)
    {
        MyData d = new MyData(value);
        row[index] = d;
    }

    public void setValue(int index, double value)
    {
        MyData d = new MyData(value, onlyMaxDigits);
        row[index] = d;
    }

    /**
     * Same as the plain double setter, but also records digit as a per-column override that
     * getDigits prefers over the table default.
     */
    public void setValue(int index, double value, int digit)
    {
        MyData d = new MyData(value, onlyMaxDigits);
        row[index] = d;
        digits[index] = digit;
    }

    public void setValue(int index, boolean value)
    {
        MyData d = new MyData(value);
        row[index] = d;
    }

    public void setDate(int index, long value)
    {
        setValue(index, new Date(value));
    }

    public void setValue(int index, Date value)
    {
        MyData d = new MyData(value);
        row[index] = d;
    }

    public void setValue(int index, String value)
    {
        MyData d = new MyData(value);
        row[index] = d;
    }

    public void setValueNumber(int index, String value)
    {
        // Starts as NaN (0/0), which is also the result when parsing fails, so a bad string still
        // yields a double cell that isValidNumber rejects. A comma is read as the decimal point,
        // so " 1,5 " becomes 1.5; value must not be null, since trim is called on it.
        double v = (0.0D / 0.0D);
        value = value.trim().replace(',', '.');
        try
        {
            v = Double.parseDouble(value);
        }
        catch (Exception e)
        {
            v = (0.0D / 0.0D);
        }
        MyData d = new MyData(v, onlyMaxDigits);
        row[index] = d;
    }

    public boolean isNumber(int index)
    {
        boolean ret = false;
        // Codes 2, 3 and 1 are long, double and int; only the upper bound is checked, so a
        // negative index throws.
        if (index < row.length)
        {
            MyData d = row[index];
            if (d != null)
                if (d.getType() == 2)
                    ret = true;
                else
                if (d.getType() == 3)
                    ret = true;
                else
                if (d.getType() == 1)
                    ret = true;
        }
        return ret;
    }

    public boolean isValidNumber(int index)
    {
        boolean ret = false;
        if (index < row.length)
        {
            MyData d = row[index];
            if (d != null)
                if (d.getType() == 2)
                    ret = true;
                else
                if (d.getType() == 3)
                {
                    // Unlike isNumber, a double cell holding NaN, such as one left by a failed
                    // setValueNumber, does not count.
                    if (!Double.isNaN(d.getValueDouble()))
                        ret = true;
                } else
                if (d.getType() == 1)
                    ret = true;
        }
        return ret;
    }

    public String getValueKomma(int index)
    {
        String v = getValue(index);
        if (v != null)
        {
            MyData d = row[index];
            // The number format prints infinity as the sign U+221E, which is blanked here. A
            // double with exactly one dot then gets a decimal comma, so "3.50" becomes "3,50";
            // text with several dots is returned unchanged.
            v = v.replace('\u221E', ' ');
            int i = v.indexOf(".");
            if (i >= 0 && d.getType() == 3)
            {
                int nextDot = v.indexOf(".", i + 1);
                if (nextDot < 0)
                    return v.replace('.', ',');
                else
                    return v;
            } else
            {
                return v;
            }
        } else
        {
            return v;
        }
    }

    public String getValue(int index)
    {
        String ret = "";
        if (index < row.length)
        {
            MyData d = row[index];
            if (d != null)
                if (d.getType() == 5)
                    ret = d.getValueString();
                else
                if (d.getType() == 4)
                    ret = d.getValueString();
                else
                if (d.getType() == 2)
                    ret = d.getValueString();
                else
                if (d.getType() == 3)
                    ret = d.getValueDouble(getDigits(index));
                else
                if (d.getType() == 6)
                    ret = d.getValueDate(table.getDateFormat());
                else
                if (d.getType() == 1)
                    ret = d.getValueString();
        }
        return ret;
    }

    public int getDigits(int index)
    {
        // Example: with table digit 2, setValue(i, 1.234, 3) gives 3, while a plain setValue(i,
        // 1.234) gives 2.
        int ret = table.digit;
        if (digits[index] >= 0)
            ret = digits[index];
        return ret;
    }

    public double getValueDouble(int index)
    {
        double ret = 0.0D;
        if (index < row.length)
        {
            MyData d = row[index];
            if (d != null)
                ret = d.getValueDouble();
        }
        return ret;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public int size()
    {
        return row.length;
    }

    public boolean isHeader()
    {
        return header;
    }

    public void setHeader(boolean header)
    {
        this.header = header;
    }

    public HorizontalAlignment getAlign(int index)
    {
        HorizontalAlignment ret = HorizontalAlignment.LEFT;
        if (index < row.length)
        {
            MyData d = row[index];
            if (d != null && d.getAlign() == 1)
                ret = HorizontalAlignment.RIGHT;
        }
        return ret;
    }

    /**
     * Alignment lives on the cell object, so call this after setting the value. An empty cell is
     * ignored, and a later setValue at that index replaces the object and resets it to left.
     */
    public void setAlignRight(int index)
    {
        MyData d = row[index];
        if (d != null)
            d.setAlign(1);
    }
}
