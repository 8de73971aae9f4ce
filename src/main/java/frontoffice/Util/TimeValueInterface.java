package frontoffice.Util;

import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;

import java.awt.Color;
import java.util.ArrayList;

/**
 * A source of time values (channel, measuring point, meter, structure source, ...) as the
 * charts, evaluations and reports read it. Periods are in seconds, times in epoch milliseconds.
 */
public interface TimeValueInterface {

    public String getName();

    public String getDescription();

    /** the stored values of the range */
    public ArrayList<TimeValue> timeValues(long from, long till);

    /** the values of the range converted to the given medium */
    public ArrayList<TimeValue> timeValues(Medium medium, long from, long till);

    /** the values of the range summed up to the given period */
    public ArrayList<TimeValue> timeValues(int period, long from, long till);

    /** as timeValues(period, from, till), days starting at startHour */
    public ArrayList<TimeValue> timeValues(int period, long from, long till, int startHour);

    /** the values of the range as power (value times power factor) */
    public ArrayList<TimeValue> powerTimeValues(long from, long till);

    /** one value per day with work and peak power */
    public ArrayList<DayValue> peakValues(long from, long till);

    /** one value per month with work and peak power */
    public ArrayList<MonatsWert> monthPeakValues(long from, long till);

    public double getSum(long from, long till) throws Exception;

    public double getAVG(long from, long till) throws Exception;

    public TimeValue getLastValue() throws Exception;

    public String getUnit();

    public String getPowerUnit();

    public Medium getMedium();

    public double getPowerFactor();

    public int getPeriod();

    public boolean canSum();

    public boolean canAvg();

    public Color getColor(int pos);

    public MeasureType getMeasureType();
}
