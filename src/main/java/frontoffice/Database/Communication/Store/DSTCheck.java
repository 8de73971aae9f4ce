package frontoffice.Database.Communication.Store;

import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Keeps a per-year record of the seconds already shifted, so a repeated 2 o'clock hour is shifted
 * only on its first occurrence.
 */
public class DSTCheck {

  Calendar c=DateTool.getGMTCalendar();
  ArrayList<Long> checkList=new ArrayList<Long>();


  int oldYear=0,year=0;

  public DSTCheck() {

  }

  // On the last Sunday of October the 2 o'clock hour occurs twice; the first occurrence is shifted back by one hour
  public long check(long time) {
    c.setTimeInMillis(time);
    // October has 31 days, so a Sunday on day 25 to 31 is always the last Sunday of the month.
    if (c.get(c.MONTH)==c.OCTOBER && c.get(c.DAY_OF_MONTH)>24 &&c.get(c.DAY_OF_WEEK)==c.SUNDAY) {
      int hour=c.get(c.HOUR_OF_DAY);
      int minute=c.get(c.MINUTE);

      int year=c.get(c.YEAR);
      if (year!=oldYear) {
        checkList.clear();
      }
      oldYear=year;
      // Keys are in seconds; a time seen a second time is returned unchanged.
      if (hour==2 && !checkList.contains(time/1000)) {
        checkList.add(time/1000);
        time-=1000*60*60;
      }
    }
    return time;
  }

}
