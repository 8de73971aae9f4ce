/*
 * Wraps one time series source for a bar chart and turns its readings into a list of DayValue
 * bars. The first constructor chooses the grouping from the report range: hourly buckets built
 * from raw time values, daily peak values taken as they are, or monthly buckets built from the
 * daily peaks. The second constructor takes a ready list of TimeValues instead. Both grouping
 * methods scale readings by getPowerFactor for the source's type. The chart reads the bars through
 * values(), while type and the static showOnlyName decide the unit, label and name text.
 */
package frontoffice.Gui.Analysis.BarChart;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.CPMedium;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Util.DayValue;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

public class BarChartDataSource {

  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Analysis.Res");

  public static final double HOLEVALUE = 0.000123;

  protected double maxValue = 0;
  protected double minValue = 0;

  protected boolean showSum = true;

  /**
   * Report range passed to the first constructor; it stays 0 when the second constructor is used.
   */
  protected int period = 0;

  /**
   * Display type 1 to 4, mapped to a label by getTypeToString; type 1 selects the plain unit and
   * any other value selects the power unit.
   */
  protected int type = 0;
  /**
   * Static, so setShowOnlyName on any instance changes how getName labels channels for every
   * instance.
   */
  protected static boolean showOnlyName = false;

  protected String xLable = null;
  protected String yLable = null;
  protected String title = null;
  protected String imageName = null;

  /**
   * When non-empty, getName returns this instead of a name taken from the source object.
   */
  String sourceName = null;

  protected int color = 0;

  /**
   * The bars shown by the chart; any report range other than 1 to 4 leaves it null.
   */
  protected ArrayList<DayValue> valueList = null;
  protected TimeValueInterface sourceObject = null;
  
  long from=0;
  long till=0;

  public BarChartDataSource(TimeValueInterface object, long from, long till,
                            int reportRange) {
    this.sourceObject = object;
    this.from = from;
    this.till = till;
    this.period = reportRange;
    // Range 1 groups raw readings into hours, 2 and 3 use the source's peak values unchanged, and
    // 4 folds those peak values into months.
    if (reportRange == 1)
      valueList = getHourPeakValues(sourceObject.timeValues(from, till));
    else if (reportRange == 2)
      valueList = sourceObject.peakValues(from, till);
    else if (reportRange == 3)
      valueList = sourceObject.peakValues(from, till);
    else if (reportRange == 4)
      valueList = getMonthPeakValues(sourceObject.peakValues(from, till));
  }

  /**
   *
   * @param sourceName String
   * @param object TimeValueInterface
   * @param from long
   * @param till long
   * @param timeValueList ArrayList<TimeValue>
   */
  public BarChartDataSource(String sourceName, TimeValueInterface object,
                            long from, long till,
                            ArrayList<TimeValue> timeValueList) {
    this.sourceName = sourceName;
    this.sourceObject = object;
    this.from = from;
    this.till = till;
    DayValue d = null;
    valueList = new ArrayList<DayValue> ();
    Calendar c = Calendar.getInstance();
    for (TimeValue tv : timeValueList) {
      c.setTimeInMillis(tv.getTime());
      // Each value moves back one day before it becomes a DayValue, so a value stamped at 00:00 on
      // the 2nd lands on the 1st; its value is stored as the day's work.
      c.add(Calendar.DAY_OF_YEAR, -1);
      d = new DayValue(c.getTimeInMillis());
      d.setWork(tv.getValue());
      valueList.add(d);
    }
  }

  /**
   *
   * @param valueList ArrayList_TimeValue
   * @return ArrayList_DayValue
   */
  public ArrayList<DayValue> getHourPeakValues(ArrayList<TimeValue> valueList) {
    // Groups consecutive readings into hourly buckets and builds one DayValue per bucket with its
    // count, min, max, unscaled sum and average. An empty input list returns an empty list.
    ArrayList<DayValue> dayList = new ArrayList<DayValue>();
    ArrayList<Double> min = new ArrayList<Double>();
    ArrayList<Double> max = new ArrayList<Double>();
    ArrayList<Double> sum = new ArrayList<Double>();
    ArrayList<Integer> countPeriods = new ArrayList<Integer>();
    ArrayList<Long> time = new ArrayList<Long>();
    Calendar d2Cal = Calendar.getInstance();
    // High start value so that the first reading of a bucket always replaces it as the minimum.
    double dMin = 9999999.0;
    double dMax = 0.0;
    double dSum = 0.0;
    int iCountP = 0;
    long lTime = 0;
    int hour = 0;
    int hourMerk = 0;
    for (TimeValue d : valueList) {
      d2Cal = Calendar.getInstance();
      d2Cal.setTimeInMillis(d.getTime());
      // Going back one minute puts a reading stamped 10:00 into the 9 o'clock bucket, and the
      // bucket time then becomes the start of that hour.
      d2Cal.add(Calendar.MINUTE, -1);
      hour = d2Cal.get(Calendar.HOUR_OF_DAY);
      d2Cal.set(Calendar.MINUTE, 0);
      d2Cal.set(Calendar.SECOND, 0);
      // A change of hour closes the current bucket. The lTime check stops a flush before the first
      // reading, even when that reading's hour is not 0.
      if (hour != hourMerk && lTime != 0) {
        min.add(dMin);
        max.add(dMax);
        sum.add(dSum);
        countPeriods.add(iCountP);
        time.add(lTime);
        dMin = 9999999.0;
        dMax = 0.0;
        dSum = 0;
        iCountP = 0;
      }
      // Min and max are stored as scaled power, while the sum below stays in raw units.
      double lstgVal = d.getValue() * getPowerFactor(sourceObject);
      if (lstgVal > dMax)
        dMax = lstgVal;
      if (lstgVal < dMin)
        dMin = lstgVal;
      dSum += d.getValue();
      iCountP++;
      lTime = d2Cal.getTimeInMillis();
      hourMerk = hour;
    }
    // Flushes the last open bucket; it is skipped only when the loop never ran.
    if (lTime != 0) {
      min.add(dMin);
      max.add(dMax);
      sum.add(dSum);
      countPeriods.add(iCountP);
      time.add(lTime);
    }
    dMin = 9999999.0;
    dMax = 0.0;
    dSum = 0;
    iCountP = 0;
    hourMerk = hour;
    for (int i = 0; i < min.size(); i++) {
      // Example: readings 1, 2, 3, 4 with power factor 4 give sum 10, count 4 and average 10/4*4 =
      // 10, with min 4 and max 16.
      Double avg = sum.get(i) / countPeriods.get(i) *
          getPowerFactor(sourceObject);
      DayValue t = new DayValue(time.get(i), countPeriods.get(i),
                                min.get(i),
                                max.get(i),
                                sum.get(i),
                                avg);
      dayList.add(t);
    }
    return dayList;
  }

  /**
   * Man erhaelt aus den Tageswerten des Monats den hoechsten, minimalen und Mittelwert.
   * @param valueList ArrayList_DayValue
   * @return ArrayList_DayValue
   */
  public ArrayList<DayValue> getMonthPeakValues(ArrayList<DayValue> valueList) {
    // Folds consecutive DayValues that share a calendar month into one DayValue, keeping the
    // month's lowest min power and highest max power.
    ArrayList<DayValue> monthList = new ArrayList<DayValue>();
    ArrayList<Double> min = new ArrayList<Double>();
    ArrayList<Double> max = new ArrayList<Double>();
    ArrayList<Double> sum = new ArrayList<Double>();
    ArrayList<Integer> countPeriods = new ArrayList<Integer>();
    ArrayList<Long> time = new ArrayList<Long>();
    Calendar d2Cal = Calendar.getInstance();
    double dMin = 9999999.0;
    double dMax = 0.0;
    double dSum = 0;
    int iCountP = 0;
    long lTime = 0;
    int month = 0;
    int monthMerk = 0;
    for (DayValue d : valueList) {
      d2Cal = Calendar.getInstance();
      d2Cal.setTimeInMillis(d.getTime());
      month = d2Cal.get(Calendar.MONTH);
      // The bucket closes when the month index changes; the lTime check stops a flush before the
      // first day.
      if (month != monthMerk && lTime != 0) {
        min.add(dMin);
        max.add(dMax);
        sum.add(dSum);
        countPeriods.add(iCountP);
        time.add(lTime);
        dMin = 9999999.0;
        dMax = 0.0;
        dSum = 0;
        iCountP = 0;
      }
      if ( d.getMaxPower() > dMax)
        dMax = d.getMaxPower();
      if (d.getMinPower() < dMin)
        dMin = d.getMinPower();
      dSum += d.getWork();
      // Adds up each day's reading count rather than counting days, so the average below is taken
      // per reading.
      iCountP += d.getCount();
      // The bucket is stamped with the time of its last day.
      lTime = d.getTime();
      monthMerk = month;
    }
    if (lTime != 0) {
      min.add(dMin);
      max.add(dMax);
      sum.add(dSum);
      countPeriods.add(iCountP);
      time.add(lTime);
    }
    dMin = 9999999.0;
    dMax = 0.0;
    dSum = 0;
    iCountP = 0;
    for (int i = 0; i < min.size(); i++) {
      // Example: total work 96 over 96 readings with factor 4 gives an average of 4.
      Double avg = sum.get(i) / countPeriods.get(i) *
          getPowerFactor(sourceObject);
      DayValue t = new DayValue(time.get(i), countPeriods.get(i),
                                min.get(i),
                                max.get(i),
                                sum.get(i),
                                avg);
      monthList.add(t);
    }
    return monthList;
  }

  /**
   *
   * @param source TimeValueInterface
   * @return double
   */
  public static double getPowerFactor(TimeValueInterface source) {
    // Returns 1 unless the source is one of the listed types that supply a factor.
    double powerFactor = 1;
    try {
      if (source instanceof Channel) {
        Channel channel = (Channel)source;
        powerFactor = channel.getPowerFactor();
      }
      else if (source instanceof MPDataSource) {
        MPDataSource mp = (MPDataSource)source;
        powerFactor = mp.getPowerFactor();
      }
      else if (source instanceof CPDataSource) {
        CPDataSource mp = (CPDataSource)source;
        // Clearing points derive the factor from their period: a period of 900 gives 3600/900 = 4.
        powerFactor = 3600.0 / mp.getClearingPoint().getPeriod();
      }
      else if (source instanceof StructureDataSource) {
        StructureDataSource mp = (StructureDataSource)source;
        powerFactor = mp.getPowerFactor();
      }

    }
    catch (Exception e) {
      // Any failure is reported and the factor falls back to the value it had when the failure
      // occurred.
      ErrorHandler.getDefault().add(e);
    }
    return powerFactor;
  }

  public String getName() {
    // Priority order: an explicit source name, then a name taken from the source type. The first
    // instanceof branch that matches wins, so MeasurePos is tested before MPDataSource and
    // CPMedium before CPDataSource.
    if (sourceName != null && sourceName.length() > 0)
      return sourceName;
    String name = "";
    try {
      if (sourceObject instanceof Channel) {
        Channel channel = (Channel)sourceObject;
        // Channels show device/channel unless only names are requested.
        if (this.showOnlyName)
          name = channel.getName();
        else
          name = channel.getDevice().getName() + "/" + channel.getName();
      }
      else if (sourceObject instanceof MeasurePos) {
        MeasurePos measurePos = (MeasurePos)sourceObject;
        name = measurePos.getName();
      }
      else if (sourceObject instanceof MPDataSource) {
        MPDataSource mpDataSource = (MPDataSource)sourceObject;
        name = mpDataSource.getName();
      }
      else if (sourceObject instanceof CPMedium) {
        CPMedium cpMedium = (CPMedium)sourceObject;
        name = cpMedium.toString();
      }
      else if (sourceObject instanceof CPDataSource) {
        CPDataSource cpDataSource = (CPDataSource)sourceObject;
        name = cpDataSource.getName();
      }
      else if(sourceObject instanceof StructureDataSource) {
        StructureDataSource structureDataSource = (StructureDataSource) sourceObject;
        name = structureDataSource.getName();
      }
    }
    catch (Exception e) {
      // A failure is reported, and the name built so far is returned, which is empty when no name
      // was built.
      ErrorHandler.getDefault().add(e);
    }
    return name;
  }

  public void setSourceObject(TimeValueInterface object) {
    this.sourceObject = object;
  }

  public TimeValueInterface getSourceObject() {
    return this.sourceObject;
  }

  public void setShowSum(boolean showSum) {
    this.showSum = showSum;
  }

  public boolean showSum() {
    return this.showSum;
  }

  public String getTitle() {
    return this.title;
  }

  public String getXLable() {
    return this.xLable;
  }

  public String getYLable() {
    // Same choice as getUnit: the axis shows the plain unit only for type 1.
    if (type == 1)
      return sourceObject.getUnit();
    else
      return sourceObject.getPowerUnit();
  }

  public String getUnit() {
    if (type == 1)
      return sourceObject.getUnit();
    else
      return sourceObject.getPowerUnit();
  }

  public String getTypeToString() {
    String ret = "";
    // Types outside 1 to 4 return an empty string.
    switch (type) {
      case 1:
        ret = res.getString("arb");
        break;
      case 2:
        ret = res.getString("mittelw");
        break;
      case 3:
        ret = res.getString("max");
        break;
      case 4:
        ret = res.getString("min");
        break;
    }
    return ret;
  }

  public ArrayList<DayValue> values() {
    return valueList;
  }

  /**
   *
   * @param from long
   * @param till long
   * @return ArrayList_DayValue
   */
  public ArrayList<DayValue> values(long from, long till) {
    // The window excludes from and includes till; with from 100 and till 200, a bar at 100 is left
    // out and a bar at 200 is kept.
    ArrayList<DayValue> list = new ArrayList<DayValue> ();
    for (DayValue t : valueList)
      if(t.getTime() > from && t.getTime() <= till)
        list.add(t);
    return list;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public boolean equals(Object o) {
    // Two data sources are equal when their source objects are equal, whatever their type, range
    // or values.
    if(o instanceof BarChartDataSource)
      return sourceObject.equals(((BarChartDataSource)o).getSourceObject());
    return false;
  }

  public String toString() {
    return getTitle();
  }

  public ArrayList<DayValue> getValueList() {
    return valueList;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public boolean isShowOnlyName() {
    return showOnlyName;
  }

  public void setShowOnlyName(boolean showOnlyName) {
    // Writes the static field, so every instance sees the change.
    this.showOnlyName = showOnlyName;
  }

  public int getPeriod() {
    return period;
  }

}
