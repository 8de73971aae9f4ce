/*
 * Computes Bollinger-style bands per time slot of the day. Readings from several days are sorted
 * into a grid with one entry per period of the day and one value per day, and the mean, population
 * standard deviation, bands at twice the deviation, minimum and maximum are then computed for each
 * slot. The six-argument constructor does the whole setup in order: initArray sizes the grid,
 * getNewFrom moves the start back to a comparison boundary, MyDataSource supplies the end time and
 * the values, and fillArray places each value. Each get method returns one TimeValue per slot, and
 * getBollingOben and getBollingUnten take the lists from getAverage and getStandardDeviation.
 */
package frontoffice.Gui.Analysis.BandChart;

import frontoffice.Database.FODebug;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Calculating
{
  public final static int BOLLINGFAKTOR = 2;

  int period = 0;
  int anzPeriods = 0;
  int compareId = 0;
  int anzDays = 0;
  long from = 0;
  int dayOfWeek = 0;
  long newFrom = 0;
  long newTill = 0;
  /**
   * Holds anzPeriods slots, each with one value per day; the time of slot i is from + (i + 1) *
   * period.
   */
  ValuesPerPeriod[] arraysFromTill = null;


  /**
   *
   * @param period int
   * @param anzPeriods int
   * @param compareId int
   * @param anzDays int
   * @param from long
   */
  public Calculating(int period, int anzPeriods, int compareId, int anzDays, long from)
  {
    // The period is given in seconds and kept in milliseconds, so 900 becomes 900000.
    this.period = period * 1000;
    this.anzPeriods = anzPeriods;
    this.compareId = compareId;
    this.anzDays = anzDays;
    // This constructor only computes and prints the shifted start; it builds no grid, so the get
    // methods cannot be used after it.
    this.from = getNewFrom(from);
    FODebug.println(this.from + " " + new Date(this.from));

  }

  public Calculating(TimeValueInterface object, int period, int anzPeriods, int compareId, int anzDays, long from)
  {
    this.period = period * 1000;
    this.anzPeriods = anzPeriods;
    this.compareId = compareId;
    this.anzDays = anzDays;
    this.from = from;

    // initArray must run before getNewFrom: for compareId 4, getNewFrom multiplies anzDays by 7 so
    // that getFromPlus spans the chosen weeks in days, while the grid keeps one column per week
    // and fillArray divides anzDays back.
    initArray();
    newFrom = getNewFrom(from);
    newTill = MyDataSource.getFromPlus(newFrom, this.anzDays);
    fillArray(MyDataSource.getValueList(object, newFrom, newTill));


  }

  public long getNewFrom(long from)
  {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(from);
    Date tf = null;
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, 0);
    // After the time is set to midnight, 0 goes to the first day of the previous month, 1 to the
    // Monday of the previous week, 2 to January 1 of the previous year, 3 back anzDays days, and 4
    // back anzDays weeks to a Monday; other ids keep midnight.
    switch (this.compareId)
    {
      case 0: //monat
        if (c.get(Calendar.MONTH) >= 0)
        {
          c.add(Calendar.MONTH, -1);
          c.set(Calendar.DAY_OF_MONTH, 1);
        }
        else
        {
          c.set(Calendar.MONTH, 11);
          c.set(Calendar.DAY_OF_MONTH, 1);
          c.add(Calendar.YEAR, -1);
        }
        break;
      case 1: //woche
        c.add(Calendar.WEEK_OF_YEAR, -1);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        break;
      case 2: //jahr
        c.add(Calendar.YEAR, -1);
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        break;
      case 3: //tag
        c.add(Calendar.DAY_OF_YEAR, -this.anzDays);
        break;
      case 4: //dayOfWeek
        // Remembers the weekday of the given time so that fillArray keeps only values from that
        // weekday.
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        c.add(Calendar.WEEK_OF_YEAR, -this.anzDays);
        anzDays = anzDays * 7;
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        break;
      default:
        break;
    }
    long newFrom = c.getTimeInMillis();
    return newFrom;
  }

  public void initArray()
  {
    arraysFromTill = new ValuesPerPeriod[anzPeriods];
    for (int i = 0; i < anzPeriods; i++)
    {
      arraysFromTill[i] = new ValuesPerPeriod(anzDays); //Anz. Tage
    }
    // Slots are stamped at the end of their period: from 00:00 with 900 s, slot 0 is at 00:15 and
    // slot 95 at 24:00. The raw from is used here, not the shifted start.
    long start = this.from + (long) this.period;
    for (int i = 0; i < anzPeriods; i++)
    {
      arraysFromTill[i].timeVal = start;
      start += (long)this.period;
    }
  }

  public void fillArray(ArrayList<TimeValue> valueList)
  {
    // Starting at -1 with a previous index of 9999 makes the first accepted value open day column
    // 0.
    int indexDay = -1;
    int indexTimeMerk = 9999;
    int indexTime = 0;
    if (compareId == 4)
    {
      anzDays = anzDays / 7;
    }
    for (int i = 0; i < valueList.size(); i++)
    {
      TimeValue t = valueList.get(i);
      boolean goOn = true;
      if (compareId == 4) //dayOfWeek
      {
        Calendar c = Calendar.getInstance();
        // A value is stamped at the end of its period, so 00:00 still belongs to the day before.
        c.setTimeInMillis(t.getTime() - 1);
        if (c.get(Calendar.DAY_OF_WEEK) != dayOfWeek)
        {
          goOn = false;
        }
      }
      if (goOn)
      {
        indexTime = getIndexTime(t.getTime(), this.period);
        // A slot index lower than the previous one is taken as the start of the next day, so the
        // values must arrive in ascending time order.
        if (indexTime < indexTimeMerk)
        {
          indexDay++;
          // Values after the last day column is filled are ignored.
          if (indexDay >= anzDays)
          {
            break;
          }
        }
        indexTimeMerk = indexTime;
        // Slots past anzPeriods are dropped, for example when fewer periods than a full day are
        // asked for.
        if (indexTime < anzPeriods)
        {
          this.arraysFromTill[indexTime].channelVal[indexDay] = t.getValue();
        }
      }
    }
  }

  /**
   * gibt zurück um wieviele Periode (ab Tag 0.00 Uhr eine bestimmte Zeit) ausgegangen ist.
   * @param time long Zeit in Long
   * @param period int Periode
   * @return int Index der Periode
   */
  public int getIndexTime(long time, int period)
  {
    //Zeit auf 0.00 setzen
    Calendar c = Calendar.getInstance();
    // Values are stamped at the end of their period: the value of 10:00-10:15 has the time 10:15
    // and index 40, and the value at 00:00 is the last period (index 95) of the day before.
    time = time - 1;
    c.setTimeInMillis(time);

    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    long startDay = c.getTimeInMillis();
    // Milliseconds since local midnight divided by the period, e.g. 10:20 with 900000 ms: 37199999
    // / 900000 = 41.
    long aktSekDay = time - startDay;
    return (int) (aktSekDay / (long) period);

  }

  /**
   *
   * @return ArrayList Durchschnittswert je Periode
   */
  public ArrayList<TimeValue> getAverage()
  {
    ArrayList<TimeValue> list = new ArrayList<TimeValue>();
    for (int i = 0; i < this.anzPeriods; i++)
    {
      // The mean runs over every day column, including columns that fillArray never wrote.
      double av = calcAverage(arraysFromTill[i].channelVal);
      list.add(new TimeValue(this.arraysFromTill[i].timeVal, av));
    }
    return list;
  }

  /**
   *
   * @return ArrayList Standardabweichung je Periode
   */
  public ArrayList<TimeValue> getStandardDeviation()
  {
    ArrayList<TimeValue> list = new ArrayList<TimeValue>();
    for (int i = 0; i < this.anzPeriods; i++)
    {
      double stAbw = calcStandardDeviation(arraysFromTill[i].channelVal);
      list.add(new TimeValue(this.arraysFromTill[i].timeVal, stAbw));
    }
    return list;
  }

  /**
   *
   * @param av ArrayList Durchschnittswerte
   * @param stAbw ArrayList Standardabweichungen
   * @return ArrayList Bolingerbänder oben
   */
  public ArrayList<TimeValue> getBollingOben(ArrayList<TimeValue> av, ArrayList<TimeValue> stAbw)
  {
    ArrayList<TimeValue> list = new ArrayList<TimeValue>();
    for (int i = 0; i < this.anzPeriods; i++)
    {
      // Both lists are read by index up to anzPeriods and must be aligned slot by slot; the time
      // is taken from the average list.
      double bOben = calcBollingOben( av.get(i).value,
                                     stAbw.get(i).value);
      list.add(new TimeValue( av.get(i).getTime(), bOben));
    }
    return list;
  }
  /**
   *
   * @param av ArrayList Durchschnittswerte
   * @param stAbw ArrayList Standardabweichungen
   * @return ArrayList Bolingerbänder unten
   */
  public ArrayList<TimeValue> getBollingUnten(ArrayList<TimeValue> av, ArrayList<TimeValue> stAbw)
  {
    ArrayList<TimeValue> list = new ArrayList<TimeValue>();
    for (int i = 0; i < this.anzPeriods; i++)
    {
      double bUnten = calcBollingUnten( av.get(i).value,
                                       stAbw.get(i).value);
      list.add(new TimeValue( av.get(i).getTime(), bUnten));
    }
    return list;
  }


  public ArrayList<TimeValue> getMinValues()
  {
    ArrayList<TimeValue> list = new ArrayList<TimeValue>();
    for (int i = 0; i < this.anzPeriods; i++)
    {
      double min = calcMin(arraysFromTill[i].channelVal);
      list.add(new TimeValue(this.arraysFromTill[i].timeVal, min));
    }
    return list;
  }

  public ArrayList<TimeValue> getMaxValues()
  {
    ArrayList<TimeValue> list = new ArrayList<TimeValue>();
    for (int i = 0; i < this.anzPeriods; i++)
    {
      double max = calcMax(arraysFromTill[i].channelVal);
      list.add(new TimeValue(this.arraysFromTill[i].timeVal, max));
    }
    return list;
  }

  public double calcAverage(double array[])
  {
    double sum = 0;
    for (double dVal : array)
    {
      sum += dVal;
    }
    // An empty array gives 0.0 / 0.0, which is NaN.
    return (sum / (double) array.length);
  }

  public double calcMax(double array[])
  {
    double max = 0;
    for (double dVal : array)
    {
      if (dVal > max)
      {
        max = dVal;
      }
    }
    return max;
  }

  public double calcMin(double array[])
  {
    double min = 99999;
    for (double dVal : array)
    {
      if (dVal < min)
      {
        min = dVal;
      }
    }
    return min;
  }

  /**
   * Population deviation, dividing by n: for {2, 4, 4, 4, 5, 5, 7, 9} the mean is 5, the squared
   * deviations sum to 32, 32 / 8 = 4, and the result is 2, which gives bands of 9 and 1.
   */
  public double calcStandardDeviation(double array[])
  {
    double av = calcAverage(array);
    double varianz = 0;
    double sum = 0;
    for (int i = 0; i < array.length; i++)
    {
    }
    for (double dVal : array)
    {
      sum += Math.pow( (dVal - av), 2);
    }
    return (Math.sqrt(sum / (double)array.length));
  }

  public double calcBollingOben(double av, double stAbw)
  {
    return av + stAbw * (double)BOLLINGFAKTOR;
  }

  public double calcBollingUnten(double av, double stAbw)
  {
    return av - stAbw * (double)BOLLINGFAKTOR;
  }

  /**
   * These variants compute mean and deviation from the raw values themselves, instead of from the
   * per-slot lists.
   */
  public double calcBollingOben(double array[])
  {
    return calcAverage(array) + calcStandardDeviation(array) * (double)BOLLINGFAKTOR;
  }

  public double calcBollingUnten(double array[])
  {
    return calcAverage(array) - calcStandardDeviation(array) * (double)BOLLINGFAKTOR;
  }

  public static void main(String[] args)
  {
    double dValues[] =
        {
        4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
        4, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
        5, 5, 5, 5, 5, 5, 5, 6, 6,
        2, 1, 1, 1};
    Calendar c = Calendar.getInstance();

    for (int i = 0; i < 5; i++)
    {
      // Creates one instance for each compareId 0 to 4 with 96 slots of 900 s over 7 days; each
      // prints only its shifted start.
      new Calculating(900, 96, i, 7, c.getTimeInMillis()); //Sekunden
    }
  }

  public long getNewFrom()
  {
    return newFrom;
  }

  public long getNewTill()
  {
    return newTill;
  }


}
