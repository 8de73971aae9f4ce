package frontoffice.Gui.Evaluation;

import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DayValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.PrognoseInterface;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Proxy für ein Prognoseobjekt und TimeValueInterface
 */

public class PrognoseObject implements TimeValueInterface
{
  /**
   * Prognosis source; every value series below comes from its prognoseValues call.
   */
  PrognoseInterface object = null;
  /**
   * Stays null unless the wrapped object also implements TimeValueInterface; all getters that
   * delegate to base require it to be set.
   */
  TimeValueInterface  base = null;
  String name = null;
  Medium medium = null;

  @SuppressWarnings("unchecked")
  public PrognoseObject(PrognoseInterface object)
  {
    this.object = object;

    if (object instanceof TimeValueInterface)
    {
      base = (TimeValueInterface) object;
      medium = base.getMedium();
    }

    // Without a DBObject, name stays null and getName appends the text "null".
    if (object instanceof DBObject)
      name = ((DBObject) object).getName();
  }



  /**
   * Zeitwerte
   *
   * @param from long
   * @param till long
   *
   * @return ArrayList<TimeValue>
   */
  @SuppressWarnings("unchecked")
  public ArrayList<TimeValue> timeValues(long from, long till)
  {
    // Passes false here; powerTimeValues passes true for the power series.
    return object.prognoseValues(false, from, till);
  }



  /**
   * Summe dieser Objekte
   *
   * @param from long
   * @param till long
   * @return double
   */
  public double getSum(long from, long till)
  {
    // An empty range gives 0.
    double ret = 0.;

    for (TimeValue t : timeValues(from, till))
      ret += t.getCorrectedValue();

    return ret;
  }



  /**
   * Mittelwert dieser Objekte
   *
   * @param from long
   * @param till long
   *
   * @return double
   */
  public double getAVG(long from, long till)
  {
    double ret = 0.;

    int count = 0;
    double sum = 0.;
    for (TimeValue t : timeValues(from, till))
    {
      sum += t.getCorrectedValue();
      count ++;
    }

    // An empty range returns 0 instead of dividing by zero. Example: values 2, 4 and 9 give 15 / 3
    // = 5.
    if (count > 0)
      ret = sum / (double) count;

    return ret;
  }



  /**
   * Zeitwerte für ein Medium
   *
   * @param medium Medium
   * @param from   long
   * @param till   long
   * @return ArrayList
   */
  @SuppressWarnings("unchecked")
  public ArrayList<TimeValue> timeValues(Medium medium, long from, long till)
  {
    // The medium argument is not used; the result equals timeValues(from, till).
    return object.prognoseValues(false, from, till);
  }



  /**
   * Leistungswerte
   *
   * @param from long
   * @param till long
   * @return ArrayList
   */
  @SuppressWarnings("unchecked")
  public ArrayList<TimeValue> powerTimeValues(long from, long till)
  {
    return object.prognoseValues(true, from, till);
  }



  /**
   * Spitzenwerte
   *
   * @param from long
   * @param till long
   * @return ArrayList
   */
  @SuppressWarnings("unchecked")
  public ArrayList<DayValue> peakValues(long from, long till)
  {
    return null;
  }



  /**
   * Monatsspitzenwerte
   *
   * @param from long
   * @param till long
   * @return ArrayList
   */
  @SuppressWarnings("unchecked")
  public ArrayList<MonatsWert> monthPeakValues(long from, long till)
  {
    return null;
  }



  /**
   * Zeitwerte
   *
   * @param period int
   * @param from   long
   * @param till   long
   * @return ArrayList
   */
  @SuppressWarnings("unchecked")
  public ArrayList<TimeValue> timeValues(int period, long from, long till)
  {
    // period and startHour are not used; the result equals timeValues(from, till).
    return object.prognoseValues(false, from, till);
  }



  /**
   * Zeitwerte
   *
   * @param period    int
   * @param from      long
   * @param till      long
   * @param startHour int
   * @return ArrayList
   */
  @SuppressWarnings("unchecked")
  public ArrayList<TimeValue> timeValues(int period, long from, long till,
                           int startHour)
  {
    return object.prognoseValues(false, from, till);
  }



  public String getUnit()
  {
    return base.getUnit();
  }



  public String getPowerUnit()
  {
    return base.getPowerUnit();
  }



  public String getDescription()
  {
    return "";
  }



  public double getPowerFactor()
  {
    return base.getPowerFactor();
  }



  public Medium getMedium()
  {
    return base.getMedium();
  }



  public int getPeriod()
  {
    return base.getPeriod();
  }



  public boolean canSum()
  {
    return base.canSum();
  }



  public boolean canAvg()
  {
    return base.canAvg();
  }



  public String getName()
  {
    return "Progose/" + name;
  }



  public TimeValue getLastValue()
  {
    // Prints the current stack trace to standard error on every call, then returns value 0 at time
    // 0.
    Thread.dumpStack();
    return new TimeValue(0L, 0.);
  }



  public Color getColor(int pos)
  {
    // Goes through base, so it needs the same TimeValueInterface as the other getters.
    return getMedium().getColor(pos);
  }



  public MeasureType getMeasureType()
  {
    return null;
  }
}
