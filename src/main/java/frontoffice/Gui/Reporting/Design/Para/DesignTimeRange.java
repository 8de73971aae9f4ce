/*
 * Predefined reporting periods, each holding a type code 0 to 8, a display name from the reporting
 * resource bundle and a from/till pair of epoch milliseconds. list() builds the nine shared
 * instances once. get(type) finds one and recomputes its bounds from the current clock through
 * initDate, so every caller receives the same object and its from/till change on each lookup.
 * Periods start at the day-start hour from FODate rather than at midnight, and week periods begin
 * on the weekday from DBTool.getWeekStart.
 */
package frontoffice.Gui.Reporting.Design.Para;

import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

public class DesignTimeRange
{

  String name = null;

  /**
   * Selects the branch of initDate; 0 and any code above 8 match no branch, so from and till keep
   * whatever they held (0 at first).
   */
  int type = 0;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

  /**
   * Lazily built cache shared by all callers of list() and get(); it is null until the first call.
   */
  static ArrayList<DesignTimeRange> list = null;

  long from = 0;

  /**
   * Start of the following period of the same length, in epoch milliseconds.
   */
  long till = 0;

  public DesignTimeRange(int type, String name)
  {
    this.name = name;
    this.type = type;
    // Bounds are computed at construction, so an instance kept for a long time holds stale values
    // until initDate runs again.
    initDate();
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public int getType()
  {
    return type;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  /**
   * Linear search by code; returns null when no entry matches. The matched shared instance has its
   * bounds recomputed before it is returned, which overwrites any values set through setFrom or
   * setTill.
   */
  public static DesignTimeRange get(int type)
  {
    DesignTimeRange ret = null;
    for (DesignTimeRange r : list())
    {
      if (r.getType() == type)
      {
        ret = r;
        ret.initDate();
        break;
      }
    }
    return ret;
  }

  public String toString()
  {
    return name;
  }

  /**
   * Entries are added in code order 0 to 8, so an entry's list position equals its code; later
   * calls return the same list object.
   */
  public static ArrayList<DesignTimeRange> list()
  {
    if (list == null)
    {
      list = new ArrayList<DesignTimeRange>();
      list.add(new DesignTimeRange(0, res.getString("freie_eingabe")));
      list.add(new DesignTimeRange(1, res.getString("vortag")));
      list.add(new DesignTimeRange(2, res.getString("vorwoche")));
      list.add(new DesignTimeRange(3, res.getString("vormonat")));
      list.add(new DesignTimeRange(4, res.getString("vorjahr")));
      list.add(new DesignTimeRange(5, res.getString("heute")));
      list.add(new DesignTimeRange(6, res.getString("diese_woche")));
      list.add(new DesignTimeRange(7, res.getString("dieser_monat")));
      list.add(new DesignTimeRange(8, res.getString("dieses_jahr")));
    }
    return list;
  }

  /**
   * Minutes, seconds and milliseconds are zeroed and each branch then sets the hour to the
   * day-start hour. Example with a start hour of 6 and a current time of 15 March 14:37: previous
   * day gives 14 March 06:00 to 15 March 06:00, and previous month gives 1 February 06:00 to 1
   * March 06:00.
   */
  public void initDate()
  {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(System.currentTimeMillis());
    c.set(Calendar.MILLISECOND, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    switch (type)
    {
      // previous day
      case 1:
        c.add(Calendar.DAY_OF_YEAR, -1);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        from = c.getTimeInMillis();
        // till is from plus one calendar day, which is 23 or 25 hours across a daylight-saving
        // change.
        c.add(Calendar.DAY_OF_YEAR, 1);
        till = c.getTimeInMillis();
        break;
      // previous week
      case 2:
        // Stepping back one week keeps the weekday; the DAY_OF_WEEK set below then moves to the
        // week start of that earlier week.
        c.add(Calendar.WEEK_OF_YEAR, -1);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        // The weekday is resolved within the Calendar week, whose first day is set to getWeekStart.
        c.setFirstDayOfWeek(DBTool.getWeekStart());
        c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
        from = c.getTimeInMillis();
        c.add(Calendar.WEEK_OF_YEAR, 1);
        till = c.getTimeInMillis();
        break;
      // previous month
      case 3:
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        // The day is set to 1 before the month step, so on 31 March the result is 1 February.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        from = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        till = c.getTimeInMillis();
        break;
      // previous year
      case 4:
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.add(Calendar.YEAR, -1);
        from = c.getTimeInMillis();
        c.add(Calendar.YEAR, 1);
        till = c.getTimeInMillis();
        break;
      // today
      case 5:
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        // Uses today's calendar date even before the start hour, so at 03:00 with start hour 6 the
        // range begins later today.
        from = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_YEAR, 1);
        till = c.getTimeInMillis();
        break;
      // this week
      case 6:
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        c.setFirstDayOfWeek(DBTool.getWeekStart());
        // Moves back to the start of the current week; for example, on a Wednesday with a Monday
        // week start it lands on Monday.
        c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
        from = c.getTimeInMillis();
        c.add(Calendar.WEEK_OF_YEAR, 1);
        till = c.getTimeInMillis();
        break;
      // this month
      case 7:
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        c.set(Calendar.DAY_OF_MONTH, 1);
        from = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        till = c.getTimeInMillis();
        break;
      // this year
      case 8:
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Month 0 is January, so with day 1 this gives the first day of the current year.
        c.set(Calendar.MONTH, 0);
        from = c.getTimeInMillis();
        c.add(Calendar.YEAR, 1);
        till = c.getTimeInMillis();
        break;
    }
  }

  public long getFrom()
  {
    return from;
  }

  public void setFrom(long from)
  {
    this.from = from;
  }

  public long getTill()
  {
    return till;
  }

  public void setTill(long till)
  {
    this.till = till;
  }

}
