/*
 * Holds one chart series: a list of time values taken from a source object, scaled by a factor,
 * with zero-valued hole points inserted wherever two neighbouring values lie more than one period
 * apart. Constructors either take a ready list, or keep a from..till range and pull the values
 * from the source in energy or power mode; changeTime and changeMode load that range again. Every
 * fill ends in initTime, which records the first and last non-hole times. The statistics, sum,
 * lookup and next-point methods all read the same valueList, and get caches it in a map until the
 * next reload.
 */
package frontoffice.Gui.Tools;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.HTNTTimeValue;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.jfree.data.time.TimeSeries;

public class ChartDataSource {
    /**
     * Chart series attached by callers through setTimeSeries; it is not built from valueList here.
     */
    TimeSeries timeseries = null;

    public void setTimeSeries(TimeSeries s) {
        this.timeseries = s;
    }

    public TimeSeries getTimeSeries() {
        return this.timeseries;
    }

    public void setSourceObject(TimeValueInterface tvi) {
        sourceObject = tvi;
    }

    public TimeValueInterface getSourceObject() {
        return sourceObject;
    }

    public void setShowSum(boolean showSum) {
        this.showSum = showSum;
    }

    public boolean showSum() {
        return showSum;
    }

    /**
     * getSum and getAVG skip values exactly equal to this marker, while hole points are recognised
     * elsewhere by isholeValue.
     */
    public static final double HOLEVALUE = 0.000123;

    protected double maxValue = 0;
    protected double minValue = 0;

    protected boolean showSum = true;

    /**
     * First and last non-hole times as given by getTimeInt, set by initTime; 0 means none was
     * found.
     */
    int minTime = 0;
    int maxTime = 0;

    protected String xLable = null;
    protected String yLable = null;
    protected String title = null;
    protected String shortTitle = null;
    protected String imageName = null;

    protected Color color = null;

    /**
     * The series itself, hole points included, in the order the values were added; changeTime
     * replaces it with a new list.
     */
    protected ArrayList<TimeValue> valueList = null;

    Medium medium = null;
    protected TimeValueInterface sourceObject = null;

    /**
     * Scales each given value by factor in place, so the caller's TimeValue objects are changed
     * and shared with this list; no hole points are added. The source must not be null, as its
     * medium is read at once.
     */
    public ChartDataSource(TimeValueInterface object, ArrayList<TimeValue> values,
                           String title, String shortTitle, String xLable, String yLable, double factor, boolean power) {
        this.power = power;
        sourceObject = object;
        this.medium = sourceObject.getMedium();
        // Without a medium canSum stays false.
        if (this.medium != null) canSum = this.medium.canSum();
        valueList = new ArrayList<TimeValue>();
        this.title = title;
        this.shortTitle = shortTitle;
        this.xLable = xLable;
        this.yLable = yLable;
        if (yLable == null) this.yLable = " ";
        TimeValue d = null;
        for (final Iterator<TimeValue> it = values.iterator(); it.hasNext(); ) {
            d = it.next();
            d.setValue(d.getValue() * factor);
            valueList.add(d);
        }
        initTime();
    }

    /**
     * Copies each HTNTTimeValue into a new TimeValue scaled by factor, so the given values stay
     * unchanged, and fills gaps with hole points. period is unboxed, so it must not be null.
     */
    public ChartDataSource(MeasurePos object, ArrayList<HTNTTimeValue> values,
                           String title, String shortTitle, String xLable, String yLable, double factor, Integer period, boolean power) {
        this.power = power;
        sourceObject = object;
        if (sourceObject instanceof TimeValueInterface) this.medium = sourceObject.getMedium();
        if (this.medium != null) canSum = this.medium.canSum();
        valueList = new ArrayList<TimeValue>();
        this.title = title;
        this.shortTitle = shortTitle;
        this.xLable = xLable;
        this.yLable = yLable;
        if (yLable == null) this.yLable = " ";
        HTNTTimeValue d = null;
        HTNTTimeValue ld = null;
        TimeValue tv = null;
        int p = period;
        // A 30-day period is widened to 33 days so that months of 28 to 31 days give no hole
        // points: with values 31 days apart the first candidate, at last + 33 days, is not before
        // the next value, while a value 61 days later gets one hole at last + 33 days.
        if (p == 3600 * 24 * 30) p = p + 3600 * 24 * 3;
        for (final Iterator<HTNTTimeValue> it = values.iterator(); it.hasNext(); ) {
            d = it.next();
            tv = new TimeValue(d.getTime(), d.getValue() * factor);
            if (p > 0) {
                if (ld != null) {
                    // Adds a hole point at every period step strictly before the next value: last
                    // at 1000, p 900 and next at 3700 give holes at 1900 and 2800, each time
                    // turned into milliseconds for the TimeValue.
                    for (int t = ld.getTimeInt() + p; t < d.getTimeInt(); t = t + p) {
                        valueList.add(new TimeValue((long) t * 1000, 0, true));
                    }
                }
            }

            valueList.add(tv);
            ld = d;
        }
        initTime();
    }

    /**
     * Like the list constructor, but also stores period and fills gaps with hole points; the given
     * values are still scaled in place.
     */
    public ChartDataSource(TimeValueInterface object, ArrayList<TimeValue> values,
                           String title, String shortTitle, String xLable, String yLable, double factor, Integer period, boolean power) {
        this.power = power;
        sourceObject = object;
        this.medium = sourceObject.getMedium();
        if (this.medium != null) canSum = this.medium.canSum();
        valueList = new ArrayList<TimeValue>();
        this.title = title;
        this.shortTitle = shortTitle;
        this.xLable = xLable;
        this.yLable = yLable;
        this.period = period;
        if (yLable == null) this.yLable = " ";
        // An infinite factor only prints a stack trace; the values are still multiplied by it.
        if (Double.isInfinite(factor)) Thread.dumpStack();
        TimeValue d = null;
        TimeValue ld = null;
        int p = period;
        if (p == 3600 * 24 * 30) p = p + 3600 * 24 * 3;
        for (Iterator<TimeValue> it = values.iterator(); it.hasNext(); ) {
            d = it.next();
            d.setValue(d.getValue() * factor);
            if (p > 0) {
                if (ld != null) {
                    for (int t = ld.getTimeInt() + p; t < d.getTimeInt(); t = t + p) {
                        valueList.add(new TimeValue((long) t * 1000, 0, true));
                    }
                }
            }
            valueList.add(d);
            ld = d;
        }
        initTime();
    }

    /**
     * Pulls the from..till values from the source and fills gaps; these values are not scaled by
     * any factor.
     */
    public ChartDataSource(TimeValueInterface object, long from, long till,
                           String title, String shortTitle, String xLable, String yLable, boolean power, Integer period) {
        sourceObject = object;
        this.medium = object.getMedium();
        if (this.medium != null) canSum = this.medium.canSum();
        valueList = new ArrayList<TimeValue>();
        this.title = title;
        this.shortTitle = shortTitle;
        this.xLable = xLable;
        this.yLable = yLable;
        this.from = from;
        this.till = till;
        this.period = period;
        this.power = power;

        if (yLable == null) this.yLable = " ";
        TimeValue d = null;
        TimeValue ld = null;
        int p = period;
        if (p == 3600 * 24 * 30) p = p + 3600 * 24 * 3;
        ArrayList<TimeValue> sourceValues = null;

        // Power mode reads powerTimeValues, else timeValues, over the same range.
        if (power) sourceValues = (object.powerTimeValues(from, till));
        else sourceValues = (object.timeValues(from, till));

        for (Iterator<TimeValue> it = sourceValues.iterator(); it.hasNext(); ) {
            d = it.next();
            if (p > 0) {
                if (ld != null) {
                    for (int t = ld.getTimeInt() + p; t < d.getTimeInt(); t = t + p) {
                        valueList.add(new TimeValue((long) t * 1000, 0, true));
                    }
                }
            }
            valueList.add(d);
            ld = d;
        }
        initTime();
    }

    /**
     * Empty until changeTime loads the values of the source; each loaded value is multiplied by
     * factor.
     */
    public ChartDataSource(TimeValueInterface object, long from, long till,
                           String title, String xLable, String yLable, double factor) {
        sourceObject = object;
        this.medium = object.getMedium();
        if (this.medium != null) canSum = this.medium.canSum();
        valueList = new ArrayList<TimeValue>();
        this.title = title;
        this.shortTitle = title;
        this.xLable = xLable;
        this.yLable = (yLable == null) ? " " : yLable;
        this.from = from;
        this.till = till;
        this.factor = factor;
        // getPeriod reports the source period, but changeTime reads the source period again on its
        // own.
        this.period = object.getPeriod();
    }

    /**
     * Like the factor constructor with factor 1.0, for the given period of the source in seconds.
     */
    public ChartDataSource(TimeValueInterface object, long from, long till,
                           String title, String xLable, String yLable, int period) {
        this(object, from, till, title, xLable, yLable, 1.0);
        this.period = period;
    }

    /**
     * Empty until changeTime loads the values; the y axis shows the (power) unit of the source and
     * is fixed to rangeMin..rangeMax unless both are 0.
     */
    public ChartDataSource(TimeValueInterface object, long from, long till,
                           String title, String xLable, boolean power, double rangeMin, double rangeMax) {
        this(object, from, till, title, xLable, null, 1.0);
        this.power = power;
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
        // Set after power so that the label matches the chosen mode; a null unit keeps the blank
        // label.
        if (getUnit() != null) this.yLable = getUnit();
    }

    /** Factor of the values loaded by changeTime. */
    protected double factor = 1.0;

    protected double rangeMin = 0;
    protected double rangeMax = 0;

    public double getRangeMin() {
        return rangeMin;
    }

    public void setRangeMin(double rangeMin) {
        this.rangeMin = rangeMin;
    }

    public double getRangeMax() {
        return rangeMax;
    }

    public void setRangeMax(double rangeMax) {
        this.rangeMax = rangeMax;
    }

    /**
     * The power unit of the source in power mode, else its unit.
     */
    public String getUnit() {
        return power ? sourceObject.getPowerUnit() : sourceObject.getUnit();
    }

    /**
     * Loads the values of from..till again from the source (power values in power mode), times
     * factor; a missing period between two values becomes hole points.
     */
    public void changeTime(long from, long till) {
        this.from = from;
        this.till = till;
        // Reset before reloading: initTime only assigns minTime and maxTime while they are 0, and
        // get would otherwise answer from the old map.
        valueMap = null;
        minTime = 0;
        maxTime = 0;
        valueList = new ArrayList<TimeValue>();
        // Hole filling here uses the period of the source, not the period field.
        int p = sourceObject.getPeriod();
        if (p == 3600 * 24 * 30) p = p + 3600 * 24 * 3;
        TimeValue last = null;
        for (TimeValue d : power ? sourceObject.powerTimeValues(from, till) : sourceObject.timeValues(from, till)) {
            d.setValue(d.getValue() * factor);
            // The first value has no predecessor, and a period of 0 or less turns hole filling
            // off.
            if (last != null && p > 0) {
                for (int t = last.getTimeInt() + p; t < d.getTimeInt(); t += p) {
                    valueList.add(new TimeValue((long) t * 1000, 0, true));
                }
            }
            valueList.add(d);
            last = d;
        }
        initTime();
    }

    /**
     * Comparison: loads from..till moved back by one day (timeBase 1), week (2) or month (3). Any
     * other time base loads from..till itself.
     */
    public void changeTime(long from, long till, int timeBase) {
        // 0 marks that no shift applies.
        int field = 0;
        if (timeBase == 1) field = Calendar.DAY_OF_MONTH;
        else if (timeBase == 2) field = Calendar.WEEK_OF_YEAR;
        else if (timeBase == 3) field = Calendar.MONTH;
        if (field == 0) {
            changeTime(from, till);
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        // Both ends move back in local calendar terms, so timeBase 2 shifts them by 7 days and
        // timeBase 3 by one calendar month, where a day past the end of the shorter month becomes
        // its last day.
        c.add(field, -1);
        long f = c.getTimeInMillis();
        c.setTimeInMillis(till);
        c.add(field, -1);
        changeTime(f, c.getTimeInMillis());
    }

    /**
     * Switches between energy and power values and loads the current range again.
     */
    public void changeMode(boolean isPower) {
        // power is set before getUnit so that the label follows the new mode.
        this.power = isPower;
        if (getUnit() != null) this.yLable = getUnit();
        changeTime(from, till);
    }

    /**
     * Scans forward for the first non-hole value and backward for the last; on an empty or
     * all-hole list both stay 0. Each scan assigns only while its field is 0, so a second call
     * without a reset keeps the old times.
     */
    public void initTime() {
        TimeValue d = null;
        for (Iterator<TimeValue> it = valueList.iterator(); it.hasNext(); ) {
            d = it.next();
            if (d.isholeValue() == false && minTime == 0) {
                minTime = d.getTimeInt();
                break;
            }
        }

        for (int i = valueList.size() - 1; i >= 0; i--) {
            d = valueList.get(i);
            if (d.isholeValue() == false && maxTime == 0) {
                maxTime = d.getTimeInt();
                break;
            }
        }
    }

    /**
     * Range in milliseconds that changeMode loads again; the list constructors leave it at 0,
     * which makes getSum add the listed values.
     */
    long from = 0;
    long till = 0;

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTill() {
        return till;
    }

    public void setTill(long till) {
        this.till = till;
    }

    /**
     * Stored period in seconds, returned by getPeriod; hole filling uses the period passed in or
     * read from the source.
     */
    protected int period = 0;

    /** The chart source lists show the title. */
    public String toString() {
        return getTitle();
    }

    public String getTitle() {
        return title;
    }

    public String getXLable() {
        return xLable;
    }

    public String getYLable() {
        return yLable;
    }

    /**
     * Returns the live list, hole points included; changeTime swaps in a new list, so a reference
     * taken earlier keeps the old values.
     */
    public ArrayList<TimeValue> values() {
        return valueList;
    }

    /**
     * Removes leading and trailing hole points from valueList itself, not from a copy, so later
     * calls to values see the trimmed list; holes in between remain.
     */
    public ArrayList<TimeValue> valuesTrim() {
        while (valueList.size() > 0 && valueList.get(0).isholeValue()) {
            valueList.remove(0);
        }
        while (valueList.size() > 0 && valueList.get(valueList.size() - 1).isholeValue()) {
            valueList.remove(valueList.size() - 1);
        }
        return valueList;
    }

    /**
     * Indexes values directly, hole points included.
     */
    public double getValue(int i) {
        return (values().get(i)).getValue();
    }

    /**
     * An empty list gives Double.MAX_VALUE; otherwise the first element seeds the minimum and
     * later hole points are skipped.
     */
    public double getMinValue() {
        double ret = Double.MAX_VALUE;
        Iterator<TimeValue> it = values().iterator();

        TimeValue d = null;

        if (it.hasNext()) {
            d = it.next();
            ret = d.getValue();
        }

        while (it.hasNext()) {
            d = it.next();
            if (d.isholeValue() == false && d.getValue() < ret) ret = d.getValue();
        }
        return ret;
    }

    /**
     * Same scan as getMinValue over getSecValue.
     */
    public double getMinValueStack() {
        double ret = Double.MAX_VALUE;
        Iterator<TimeValue> it = values().iterator();

        TimeValue d = null;

        if (it.hasNext()) {
            d = it.next();
            ret = d.getSecValue();
        }

        while (it.hasNext()) {
            d = it.next();
            if (d.isholeValue() == false && d.getSecValue() < ret) ret = d.getSecValue();
        }
        return ret;
    }

    /**
     * An empty list gives Double.MIN_VALUE, the smallest positive double; the first element seeds
     * the maximum and later hole points are skipped.
     */
    public double getMaxValue() {

        double ret = Double.MIN_VALUE;
        Iterator<TimeValue> it = values().iterator();

        TimeValue d = null;

        if (it.hasNext()) {
            d = it.next();
            ret = d.getValue();
        }

        while (it.hasNext()) {
            d = it.next();
            if (d.isholeValue() == false && d.getValue() > ret) ret = d.getValue();
        }
        return ret;
    }

    /**
     * Same scan as getMaxValue over getSecValue.
     */
    public double getMaxValueStack() {

        double ret = Double.MIN_VALUE;
        Iterator<TimeValue> it = values().iterator();

        TimeValue d = null;

        if (it.hasNext()) {
            d = it.next();
            ret = d.getSecValue();
        }

        while (it.hasNext()) {
            d = it.next();
            if (d.isholeValue() == false && d.getSecValue() > ret) ret = d.getSecValue();
        }

        return ret;
    }

    public int getMinTime() {
        return minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public double getSum() {
        double ret = 0;
        // The source is asked for its range; a source built from a list of values has none, so
        // the listed values are added.
        if (sourceObject instanceof TimeValueInterface && from < till) {
            try {
                ret = sourceObject.getSum(from, till);
                return ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TimeValue d = null;
        for (Iterator<TimeValue> it = values().iterator(); it.hasNext(); ) {
            d = it.next();
            if (d.getValue() != HOLEVALUE) ret += d.getValue();
        }
        return ret;
    }

    /**
     * Average over the values not equal to HOLEVALUE; with none it returns 0 rather than dividing
     * by zero.
     */
    public double getAVG() {
        double ret = 0;
        double count = 0;
        TimeValue d = null;
        for (Iterator<TimeValue> it = values().iterator(); it.hasNext(); ) {
            d = it.next();
            if (d.getValue() != HOLEVALUE) {
                ret += d.getValue();
                count++;
            }
        }

        if (count > 0) {
            ret = ret / count;
        }
        return ret;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Lookup from time to value, built lazily by get and cleared only by changeTime.
     */
    protected HashMap<Long, TimeValue> valueMap = null;

    /**
     * Builds the map from values on the first call; with duplicate times the later value wins. A
     * time not in the list gives null.
     */
    public TimeValue get(long time) {

        if (valueMap == null) {
            valueMap = new HashMap<Long, TimeValue>();
            for (TimeValue v : values()) {
                valueMap.put(v.getTime(), v);
            }
        }

        return valueMap.get(time);
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * Chooses power values and the power unit in changeTime and getUnit.
     */
    boolean power = false;

    /**
     * Returns the first value in list order whose time is more than 10 seconds (10 000 ms) after
     * time, or null when there is none.
     */
    public TimeValue getNext(long time) {
        TimeValue v = null;
        for (TimeValue t : values()) {
            if (t.getTime() > time + 10 * 1000) {
                v = t;
                break;
            }
        }
        return v;
    }

    public Medium getMedium() {
        return medium;
    }

    public void setMedium(Medium medium) {
        this.medium = medium;
    }

    /**
     * True only when the source has a medium that can sum.
     */
    protected boolean canSum = false;

    public boolean isPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public boolean canSum() {
        return canSum;
    }
}
