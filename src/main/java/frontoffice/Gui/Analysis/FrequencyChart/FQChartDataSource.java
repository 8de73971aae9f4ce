/*
 * Loads a time series from a TimeValueInterface source over a time window, turns each reading into
 * a power value, fills gaps between readings with zero entries, and keeps the list sorted by value
 * in descending order. calcFactor then caps every value at a fraction of the maximum, storing the
 * cap as the corrected value and the excess as secValue, and counts how many entries were capped;
 * calcWork totals the values back into work over the window. The changeTime methods reload the
 * same source for a new window, and get finds entries by time through a lazily built map keyed by
 * minute.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FQChartDataSource {
  protected double maxValue = 0;
  protected double minValue = 0;
  protected boolean showSum = true;
  protected int period = 0;
  protected String yLable = null;
  protected String sourceName = null;
  protected String imageName = null;
  protected int color = 0;
  /**
   * Sorted descending by value after every load, so list order follows magnitude, not time;
   * DataTableModel shares this very list.
   */
  protected ArrayList<TimeValue> valueList = null;

  protected TimeValueInterface sourceObject = null;

  /**
   * Built on the first get and set to null on every reload, so it is rebuilt for the new entries.
   */
  protected HashMap<Long, TimeValue> valueMap = null;

  long from = 0;
  long till = 0;

  /**
   * factor scales the cap in calcFactor. powerFactor converts readings on load and back again in
   * calcWork, and stays at 4 when the source reports no positive period.
   */
  protected double factor = 1;
  protected double powerFactor = 4;

  /**
   * Compared exactly in getSum and getSecSum; entries equal to it are left out of those sums.
   */
  public static final double HOLEVALUE = 123 / 1000000.0;

  /**
   * Number of entries above the cap at the last calcFactor run; reset by calcFactor and by
   * changeTime with a period.
   */
  int limesCount = 0;

  /**
   * Sammelt die Arbeit über diesen Zeitraum.
   */
  protected double workValue = 0;


  /**
   * Period wird direkt aus der Quelle "object" ermittelt.
   * @param object TimeValueInterface
   * @param from long
   * @param till long
   * @param sourceName String
   */
  public FQChartDataSource(TimeValueInterface object, long from, long till, String sourceName) {
    sourceObject = object;
    this.from = from;
    this.till = till;
    valueList = new ArrayList<TimeValue> ();
    this.sourceName = sourceName;
    yLable = object.getPowerUnit();
    if (object.getPeriod() > 0) {
      if (object instanceof Channel) {
        powerFactor = ((Channel) object).getPowerFactor();
      } else if (object instanceof MeasurePos) {
        powerFactor = ((MeasurePos) object).getPowerFactor();
      }else if (object instanceof StructureDataSource) {
        powerFactor = ((StructureDataSource) object).getPowerFactor();
      } else{
        // A period of 900 gives 3600/900 = 4, the same as the default.
        powerFactor = 3600.0/object.getPeriod();
      }
    }
    if (yLable == null) {
      yLable = " ";
    }
    TimeValue ld = null;

    /**
     * Bei Monatsperiode wird der Abstand um drei Tage vergrößert
     */
    int p = object.getPeriod();
    if(p == 2592000) p += 259200;

    for (TimeValue d : sourceObject.timeValues(from, till)) {
      // The reading is taken from the corrected value, converted, and written to both fields, so
      // original and corrected start out equal; with powerFactor 4, a reading of 2.5 becomes 10.
      d.setValue(d.getCorrectedValue() * factor * powerFactor);
      d.setCorrectedValue(d.getValue());
      /**
       * Lücken zwischen zwei Werten werden mit 0-Werten aufgefüllt
       */
      if (p > 0 && ld != null) {
        // Adds zero entries one period apart between the previous reading and this one: with the
        // previous at 1000, this one at 3700 and p of 900, entries are added at 1900 and 2800 but
        // not at 3700, and each is converted with t*1000L. Nothing is added before the first
        // reading or when p is 0.
        for (int t = (ld.getTimeInt()) + p; t < d.getTimeInt();
            t += p) {
          valueList.add(new TimeValue(t*1000L, 0, true));
        }
      }
      valueList.add(d);
      ld = d;
    }

    calcWork();

    TimeValue.sortByValueDesc(valueList);

  }

  /**
   * Reloads scaling by powerFactor alone and without gap filling, then applies the current cap
   * through calcFactor.
   */
  public void changeTime(long from, long till) {
    valueList.clear();
    valueMap = null;
    this.from = from;
    this.till = till;

    for (TimeValue d : sourceObject.timeValues(from, till)) {
      d.setValue(d.getCorrectedValue() * powerFactor);
      d.setCorrectedValue(d.getValue());
      valueList.add(d);
    }

    TimeValue.sortByValueDesc(valueList);
    calcFactor();
    calcWork();
  }

  /**
   * Repeats the constructor's loading loop, but gaps are filled with a period given by the caller,
   * in the same unit as getPeriod; the powerFactor chosen at construction is kept. period is
   * unboxed, so it must not be null.
   */
  public void changeTime(Integer period, long from, long till){
    limesCount = 0;
    valueList.clear();
    valueMap = null;
    this.from = from;
    this.till = till;
    TimeValue ld = null;
    int p = period;

    if(p == 2592000) p += 259200;
    for (TimeValue d : sourceObject.timeValues(from, till)) {
      d.setValue(d.getCorrectedValue() * powerFactor);
      d.setCorrectedValue(d.getValue());
      if (p > 0 && ld != null) {
        for (int t = (ld.getTimeInt()) + p; t < d.getTimeInt();
            t += p) {
          valueList.add(new TimeValue(t*1000L, 0, true));
        }
      }
      valueList.add(d);
      ld = d;
    }
    TimeValue.sortByValueDesc(valueList);
    calcFactor();
    calcWork();
  }

  public int getValueCount() {
    return valueList.size();
  }

  public void setSourceObject(TimeValueInterface object) {
    sourceObject = object;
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

  public String getSourceName() {
    return sourceName;
  }

  public String getYLable() {
    return yLable;
  }

  /**
   * @return ArrayList
   */
  public ArrayList<TimeValue> values() {
    return valueList;
  }

  /**
   * from is exclusive and till inclusive; sorting the new list leaves valueList untouched.
   */
  public ArrayList<TimeValue> values(long from, long till) {
    ArrayList<TimeValue> list = new ArrayList<TimeValue> ();
    for (TimeValue t : valueList) {
      if (t.getTime() > from && t.getTime() <= till)
        list.add(t);
    }
    TimeValue.sortByValueDesc(list);
    return list;
  }

  public double getValue(int i) {
    return values().get(i).getValue();
  }

  /**
   * Returns Double.MAX_VALUE for an empty list.
   */
  public double getMinValue() {
    double ret = Double.MAX_VALUE;
    Iterator<TimeValue> it = values().iterator();
    TimeValue d = null;
    if (it.hasNext()) {
      d = it.next();
      ret = d.getCorrectedValue();
    }
    while (it.hasNext()) {
      d = it.next();
      if (d.getValue() < ret) {
        ret = d.getCorrectedValue();
      }
    }
    return ret;
  }

  public double getMaxValue() {
    // Double.MIN_VALUE is the smallest positive double; a result still equal to it is taken to
    // mean an empty list and reported as 0.
    double ret = Double.MIN_VALUE;
    Iterator<TimeValue> it = values().iterator();
    TimeValue d = null;
    if (it.hasNext()) {
      d = it.next();
      ret = d.getCorrectedValue();
    }
    while (it.hasNext()) {
      d = it.next();
      if (d.getCorrectedValue() > ret) {
        ret = d.getCorrectedValue();
      }
    }
    if (ret == Double.MIN_VALUE) {
      ret = 0;
    }
    return ret;
  }

  /**
   * Like getMaxValue but over the original values, which the cap does not lower; calcFactor bases
   * its cap on this result.
   */
  public double getMaxValueOrg() {
    double ret = Double.MIN_VALUE;
    Iterator<TimeValue> it = values().iterator();
    TimeValue d = null;
    if (it.hasNext()) {
      d = it.next();
      ret = d.getValue();
    }
    while (it.hasNext()) {
      d = it.next();
      if (d.getValue() > ret) {
        ret = d.getValue();
      }
    }
    if (ret == Double.MIN_VALUE) {
      ret = 0;
    }
    return ret;
  }

  /**
   * Scans every entry because the list is ordered by value; an empty list gives 0, as in
   * getMaxTime.
   */
  public long getMinTime() {
    long ret = 0;
    Iterator<TimeValue> it = values().iterator();
    TimeValue d = null;
    if (it.hasNext()) {
      d = it.next();
      ret = d.getTime();
    }
    while (it.hasNext()) {
      d = it.next();
      if (d.getTime() < ret) {
        ret = d.getTime();
      }
    }
    return ret;
  }

  public long getMaxTime() {
    long ret = 0;
    Iterator<TimeValue> it = values().iterator();
    TimeValue d = null;
    if (it.hasNext()) {
      d = it.next();
      ret = d.getTime();
    }
    while (it.hasNext()) {
      d = it.next();
      if (d.getTime() > ret) {
        ret = d.getTime();
      }
    }
    return ret;
  }

  public double getSum() {
    double ret = 0;
    for (TimeValue d : values()) {
      // getSum tests the original value against HOLEVALUE but adds the corrected value; getSecSum
      // tests and adds the corrected value.
      if (d.getValue() != FQChartDataSource.HOLEVALUE)
        ret += d.getCorrectedValue();
    }
    return ret;
  }

  public double getSecSum() {
    double ret = 0;
    for (TimeValue d : values()) {
      if (d.getCorrectedValue() != FQChartDataSource.HOLEVALUE)
        ret += d.getCorrectedValue();
    }
    return ret;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  /**
   * Both the stored times and the query are rounded to the nearest minute, so a query at 20000
   * finds an entry at 0. Entries that round to the same minute overwrite each other, and the later
   * one in list order wins.
   */
  public TimeValue get(long time) {
    if (valueMap == null) {
      valueMap = new HashMap<Long, TimeValue> ();
      for (TimeValue v : values()) {
        valueMap.put(new Long(round(v.getTime())), v);
      }
    }
    return valueMap.get(new Long(round(time)));
  }

  public long round(long time) {
    long ret = time;
    long m = time % 60000;
    if (m > 0) {
      if (m < 30000) {
        ret -= m;
      } else {
        ret += (60000 - m);
      }
    }
    return ret;
  }

  /**
   * Two data sources are equal when their source objects are equal, whatever their windows or
   * factors.
   */
  public boolean equals(Object o) {
    if (o instanceof FQChartDataSource) {
      return sourceObject.equals(
          ( (FQChartDataSource) o).getSourceObject());
    } else
      return false;
  }

  public double getFactor() {
    return factor;
  }

  /**
   * Changes only the cap; the values are not reloaded.
   */
  public void changeFactor(double _factor) {
    factor = _factor;
    calcFactor();
  }

  /**
   * Caps each entry at getMaxValueOrg times factor. With a maximum of 100 and a factor of 0.8 the
   * cap is 80: a value of 95 gets corrected value 80 and secValue 15 and is counted, while a value
   * of 50 keeps 50 with secValue 0. A factor of 1 caps nothing.
   */
  public void calcFactor() {
    double limes = getMaxValueOrg() * factor;
    limesCount = 0;
    for (TimeValue tv : values()) {
      if(tv.getValue() > limes){
        tv.setCorrectedValue(limes);
        tv.setSecValue(tv.getValue() - limes);
        if(tv.getSecValue() < 0) tv.setSecValue(0);
        limesCount ++;
      } else{
        tv.setCorrectedValue(tv.getValue());
        tv.setSecValue(0);
      }
    }
  }

  /**
   * Sums the original values and divides by powerFactor, undoing the conversion done on load: four
   * values of 10 with powerFactor 4 give 10. Gap entries add nothing.
   */
  public void calcWork(){
    workValue = 0;
    for (TimeValue tv : values()) {
      workValue += tv.getValue();
    }
    workValue = workValue / powerFactor;
  }

  public String toString(){
    return getSourceName();
  }

  public int getLimesCount() {
    return limesCount;
  }

  public void setLimesCount(int limesCount) {
    this.limesCount = limesCount;
  }

  public double getWorkValue() {
    return workValue;
  }

  public void setWorkValue(double workValue) {
    this.workValue = workValue;
  }
}
