/*
 * Turns the values of a TimeValueInterface between from and till into a JFreeChart TimeSeries for
 * the comparison chart. The constructor reads unit, period and power factor via getParams and
 * fetches values with getValueList, which scales them for power and fills gaps with hole entries.
 * It then converts them with createTimeSeries and records the first and last real times in
 * initTime. unit, period and powerFactor are static, so each construction or getValueList call
 * overwrites them for all instances.
 */
package frontoffice.Gui.Analysis.CompareChart;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.jfree.data.general.SeriesException;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;

/**
 * Datenquelle fuer den Vergleichschart: Zeitreihe der Werte eines
 * TimeValueInterface im angegebenen Zeitraum.
 */
public class MyDataSource {

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
    
    TimeSeries timeseriesValues;
    ArrayList<TimeSeries> timeSeries = new ArrayList<>();

    public static final double HOLEVALUE = 0.000123;

    protected String xLable = null;
    protected String yLable = null;
    protected String title = null;
    protected String shortTitle = null;
    protected double factor = 1.0;
    
    long from = 0;
    long till = 0;
    ArrayList<TimeValue> valueList;

    protected double maxValue = 0;
    protected double minValue  = 0;
    /**
     * Seconds of the first and last non-hole values, set by initTime; they stay 0 if every value
     * is a hole.
     */
    int minTime = 0;
    int maxTime = 0;
    
    protected Object sourceObject = null;

    static String unit = "kWh";
    static Integer period = null;
    static  double powerFactor = 1.0;

    public MyDataSource() {        
    }

    /**
     * The composed series name is assigned to the parameter title. The title field therefore keeps
     * the caption as passed. The series itself is named like "Load [kW] - Site A" for title Load,
     * unit kW and title2 Site A.
     */
    public MyDataSource(TimeValueInterface object, long from, long till, String title, String shortTitle, String title2, String xLable, boolean power) {
        
        sourceObject = object;
        valueList = new ArrayList<>();
        this.title = title;
        this.shortTitle = shortTitle;
        this.xLable = xLable;

        this.from = from;
        this.till = till;
        if(yLable == null){
            yLable = yLable+" ";
        }
        if (power) {
            yLable = object.getPowerUnit();
        }
        else {
            yLable = object.getUnit();
        }
        getParams(object);
        
        valueList = MyDataSource.getValueList(object, from, till, power);

        title = title + " [" + yLable + "] - " + title2;
        timeseriesValues = createTimeSeries(valueList, title);
        timeSeries.add(timeseriesValues);
        initTime();
    }
    

    /**
     * Resets period to 900, then overrides by source type. A Channel replaces the period only if
     * it is above 60. A CPDataSource derives the factor as 3600 divided by its clearing point
     * period, so 900 gives 4.0. A Channel, or a source matching no branch, keeps the unit from the
     * previous call; the latter also keeps powerFactor. An exception goes to the ErrorHandler and
     * keeps whatever was set before it.
     */
    private static void getParams(TimeValueInterface source) {
        
        try {
        	period = new Integer(900);
            if (source instanceof Channel) {
                	Channel channel = ((Channel)source);
                powerFactor = channel.getPowerFactor();
                if(channel.getPeriod() > 60){
                    period = new Integer(channel.getPeriod());
                }

            }
            else if(source instanceof MeasurePos){
                unit = ((MeasurePos)source).getUnit();
                powerFactor = ((MeasurePos)source).getPowerFactor();
                period = new Integer(((MeasurePos)source).getPeriod()) ;
            }
            else if(source instanceof CPDataSource){
            	unit = ((CPDataSource)source).getUnit();
            	unit = ((CPDataSource)source).getMedium().getUnit();
            	powerFactor = 3600.0/ ((CPDataSource)source).getClearingPoint().getPeriod();
            	period = new Integer(((CPDataSource)source).getClearingPoint().getPeriod());
            }
            else if(source instanceof StructureDataSource){
                unit = ((StructureDataSource)source).getUnit();
                unit = ((StructureDataSource)source).getMedium().getUnit();
                powerFactor = ((StructureDataSource)source).getPowerFactor();
                period = new Integer(((StructureDataSource)source).getStructure().getPeriod()) ;
            }
        }
        catch (Exception e) {
        	ErrorHandler.getDefault().add(e);
        }
    }

    
    public static ArrayList<TimeValue> getValueList(TimeValueInterface object, long from, long till, boolean power) {
        ArrayList<TimeValue> vList = new ArrayList<>();

        TimeValue d = null;
        TimeValue ld = null;
        getParams(object);
        // getParams assigns period before anything in it can fail, so unboxing here does not meet
        // null.
        int p = period;
        // Monatsperiode: Schrittweite um drei Tage verlaengern
        if (p == 2592000) {
            p += (3 * 86400);
        }
        ArrayList<TimeValue> sourceValues = object.timeValues(from, till);
        
        for(Iterator<TimeValue> it = sourceValues.iterator(); it.hasNext();) {
            d = it.next();
            // Scaling writes into the TimeValue objects returned by timeValues, not into copies.
            if (power) {
               d.setValue(d.getValue() * powerFactor);
            }
            else {
               d.setValue(d.getValue());
            }
            // Example with p = 900, previous value at 1000 s and next at 3700 s: holes go in at
            // 1900 and 2800, and the loop stops at 3700. Times here are seconds, while the hole
            // constructor takes milliseconds. No holes are added before the first value or after
            // the last.
            if (p > 0 && ld != null) {
                // Luecken zwischen zwei Werten mit Lueckenwerten auffuellen
                int t = ld.getTimeInt() + p;

                for (; t < d.getTimeInt(); t += p) {
                    vList.add(new TimeValue(t * 1000L, 0.0, true));
                }
            }
            vList.add(d);
            ld = d;
        }

        return vList;
    }

    /**
     * Adds calendar days in the default time zone, so across a daylight saving change the result
     * can differ from plus times 24 hours.
     */
    public static long getFromPlus(long from, int plus) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.add(Calendar.DAY_OF_YEAR, plus);
        return c.getTimeInMillis();
    }

    /**
     * The == 0 guards mean a second call leaves earlier results in place.
     */
    public void initTime() {

        int i = 0;

        for (TimeValue d: valueList) {
            if (!d.isholeValue()) {
                if (minTime == 0) {
                    minTime = d.getTimeInt();
                    break;
                }
            }

        }
        for (i = valueList.size() - 1; i >= 0 ; i--) {
            TimeValue d = valueList.get(i);
            if (!d.isholeValue()) {
                if (maxTime == 0) {
                    maxTime = d.getTimeInt();
                    break;
                }
            }

        }

    }

    /**
     * Holes become null entries, which JFreeChart draws as breaks, and negative values are clamped
     * to 0.0. A SeriesException is logged with its time and only that entry is skipped.
     */
    public TimeSeries createTimeSeries(ArrayList<TimeValue> values, String title) {
        TimeSeries timeseries = new TimeSeries( title);
        
        for (TimeValue t: values) 
        {
            try {
                if (t.isHoleValue) {
                    timeseries.addOrUpdate(new FixedMillisecond(new Date(
                            t.getTime())), null);
                }
                else if (t.getValue() >= 0.0) {
                    
                    timeseries.addOrUpdate(new FixedMillisecond(new Date(
                                    t.getTime())), t.getValue());
                            
                }
                else{
                    timeseries.addOrUpdate(new FixedMillisecond(new Date(
                            t.getTime())), 0.0);
                    
                }
            }
            catch(SeriesException se){
                se.printStackTrace();
                FODebug
                        .p("FreechartDifference addFirstDataSource (doppelte Zeit):"
                                + new Date(t.getTime())
                                + " "
                                + t.getTime());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        timeseries.setDomainDescription(title);

        
        return timeseries;
    }

    

    public String getYLable() {
        return yLable;
    }

    public String getTitle() {
        return title;
    }

    

    public long getFrom() {
        return from;
    }

    public long getTill() {
        return till;
    }

    public int getMinTime() {
        return minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    

    public Object getSourceObject() {
        return sourceObject;
    }

    

    public ArrayList<TimeSeries> getTimeSeries() {
        return timeSeries;
    }

    public void addTimeSeries(TimeSeries timeseries) {
        this.timeSeries.add(timeseries);
    }
    

    public TimeSeries getTimeseriesValues() {
        return timeseriesValues;
    }
    public void setTimeseriesValues(TimeSeries timeseriesValues) {
        this.timeseriesValues = timeseriesValues;
    }
}
