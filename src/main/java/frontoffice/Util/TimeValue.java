package frontoffice.Util;

import frontoffice.Database.Measure.MeasurePos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * One timestamped value of a channel, measuring point or structure source: the raw value with
 * its type, the corrected value with its type, and the fields the evaluations fill in (second
 * value, sum with its count, min, max, meter count). Time is in epoch milliseconds; every
 * constructor and setTime cut it to whole seconds, as in DateValue.
 */
public class TimeValue implements Serializable {
    private static final long serialVersionUID = 6418802911356213410L;

    public long time = 0;
    public double value = 0;
    public int type = 0;
    public double correctedValue = 0;
    public int correctedType = 0;
    public boolean isHoleValue = false;

    public double secValue = 0;
    public double sum = 0;
    public int sumCount = 0;
    public double minValue = 0;
    public double maxValue = 0;
    public double meterCount = 0;

    public TimeValue() {
    }

    /** the corrected value starts as the value */
    public TimeValue(long time, double value) {
        this(time, value, 0, value, 0);
    }

    /** a hole value marks a time without a stored value */
    public TimeValue(long time, double value, boolean isHoleValue) {
        this(time, value, 0, value, 0);
        this.isHoleValue = isHoleValue;
    }

    public TimeValue(long time, double value, int type) {
        this(time, value, type, value, 0);
    }

    public TimeValue(long time, double value, int type, double correctedValue, int correctedType) {
        this.time = (time / 1000) * 1000;
        this.value = value;
        this.type = type;
        this.correctedValue = correctedValue;
        this.correctedType = correctedType;
        this.minValue = value;
        this.maxValue = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = (time / 1000) * 1000;
    }

    /** keeps the milliseconds, unlike setTime; also used for plain indexes (hour, weekday) */
    public void setTimeNotRounded(long time) {
        this.time = time;
    }

    /** the time in whole seconds */
    public int getTimeInt() {
        return (int) (time / 1000);
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getCorrectedValue() {
        return correctedValue;
    }

    public void setCorrectedValue(double correctedValue) {
        this.correctedValue = correctedValue;
    }

    public int getCorrectedType() {
        return correctedType;
    }

    public void setCorrectedType(int correctedType) {
        this.correctedType = correctedType;
    }

    public boolean isholeValue() {
        return isHoleValue;
    }

    public double getSecValue() {
        return secValue;
    }

    public void setSecValue(double secValue) {
        this.secValue = secValue;
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getMeterCount() {
        return meterCount;
    }

    public void setMeterCount(double meterCount) {
        this.meterCount = meterCount;
    }

    /**
     * Rounds to the nearest minute, with half a minute rounding up (as DateValue.round).
     */
    public long roundMin() {
        time = DateValue.round(time, 60);
        return time;
    }

    /**
     * Rounds to the nearest quarter hour, with ties going up (as DateValue.round).
     */
    public long round15Min() {
        time = DateValue.round(time, 900);
        return time;
    }

    /**
     * Periods up to 300 s round to the nearest minute, longer ones to the nearest quarter hour
     * (ties going up), as DateValue.round.
     */
    public static long round(long time, int period) {
        return DateValue.round(time, period);
    }

    @Override
    public String toString() {
        return DateTool.getTimeString(time) + " = " + value;
    }

    /** ascending by time */
    public static synchronized void sortByTime(ArrayList<TimeValue> list) {
        Collections.sort(list, new Comparator<TimeValue>() {
            public int compare(TimeValue o1, TimeValue o2) {
                return Long.compare(o1.getTime(), o2.getTime());
            }
        });
    }

    /** descending by value */
    public static synchronized void sortByValueDesc(ArrayList<TimeValue> list) {
        Collections.sort(list, new Comparator<TimeValue>() {
            public int compare(TimeValue o1, TimeValue o2) {
                return Double.compare(o2.getValue(), o1.getValue());
            }
        });
    }

    /**
     * Returns a new list with hole values (value 0, isHoleValue true) inserted wherever two
     * consecutive values of the time-sorted input lie more than one period plus 90% of a period
     * apart. A period of 0 or less returns the input list itself.
     */
    public static ArrayList<TimeValue> fillHoleValues(ArrayList<TimeValue> timeValueList, int period) {
        if (period <= 0) {
            return timeValueList;
        }
        ArrayList<TimeValue> list = new ArrayList<TimeValue>();
        long toleranz = period * 900L;
        Calendar c = Calendar.getInstance();
        TimeValue last = null;
        for (TimeValue t : timeValueList) {
            if (last != null) {
                c.setTimeInMillis(last.getTime());
                MeasurePos.stepTime(period, c);
                while (t.getTime() > c.getTimeInMillis() + toleranz) {
                    TimeValue hole = new TimeValue(c.getTimeInMillis(), 0d, true);
                    list.add(hole);
                    MeasurePos.stepTime(period, c);
                }
            }
            list.add(t);
            last = t;
        }
        return list;
    }
}
