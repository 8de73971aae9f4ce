/*
 * Computes epoch-millisecond bounds from and till for one reporting period, chosen by the view's
 * time type and shifted by step; all of it happens in the constructor. Each case starts at local
 * midnight today, moves the calendar to the period's start, records from, then advances one period
 * so that till is the start of the following period. Types 1 to 4 look one period back, types 5 to
 * 8 start at the current day, week, month or year, and types 9 and 10 span twelve months.
 */
package frontoffice.Database.User;

import java.util.Calendar;

public class FromTill{
  /**
   * Epoch milliseconds; every switch branch assigns both, and the setters can overwrite them
   * afterwards.
   */
  long from=0 , till=0;

  public FromTill(UserView userView, int step){
    int timeType = userView.getTimeType();

      // Zeroing the time fields puts every boundary on a midnight in the default time zone.
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.MILLISECOND,0);
      calendar.set(Calendar.SECOND,0);
      calendar.set(Calendar.MINUTE,0);
      calendar.set(Calendar.HOUR_OF_DAY,0);

      switch (timeType) {
        case 1: {
          //Init Date
          calendar.add(Calendar.DAY_OF_YEAR, step);
          // With step 0 the window is yesterday; step 1 gives today.
          calendar.add(Calendar.DAY_OF_YEAR, -1);
          from = calendar.getTimeInMillis();
          calendar.add(Calendar.DAY_OF_YEAR, 1);
          till = calendar.getTimeInMillis();
          break;
        }
        case 2: {
          //Init Date
          calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
          // Setting Monday resolves within the calendar's current week, whose first day follows
          // the default locale; going back a week makes step 0 the previous week.
          calendar.add(Calendar.WEEK_OF_YEAR, -1);

          // step counts days here, not weeks, so step 7 shifts the window by one week.
          calendar.add(Calendar.DAY_OF_WEEK, step);
          from = calendar.getTimeInMillis();
          calendar.add(Calendar.WEEK_OF_YEAR, 1);
          till = calendar.getTimeInMillis();
          break;
        }
        case 3: {
          //Init Date
          calendar.set(Calendar.DAY_OF_MONTH, 1);
          // Step 0 gives the previous month, e.g. mid-May yields April 1 to May 1.
          calendar.add(Calendar.MONTH, -1);

          calendar.add(Calendar.MONTH, step);
          from = calendar.getTimeInMillis();
          calendar.add(Calendar.MONTH, 1);
          till = calendar.getTimeInMillis();
          break;
        }
        case 4: {
          //Init Date
          calendar.set(Calendar.DAY_OF_YEAR, 1);
          calendar.add(Calendar.YEAR, -1);

          calendar.add(Calendar.YEAR, step);
          from = calendar.getTimeInMillis();
          calendar.add(Calendar.YEAR, 1);
          till = calendar.getTimeInMillis();
          break;
        }
        case 5: {

          calendar.add(Calendar.DAY_OF_YEAR, step);
          from = calendar.getTimeInMillis();
          calendar.add(Calendar.DAY_OF_YEAR, 1);
          till = calendar.getTimeInMillis();
        break;  
        }
        case 6: {
          //Init Date
          calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

          calendar.add(Calendar.DAY_OF_WEEK, step);
          from = calendar.getTimeInMillis();
          calendar.add(Calendar.WEEK_OF_YEAR, 1);
          till = calendar.getTimeInMillis();
          break;
        }
        case 7: {
          //Init Date
          calendar.set(Calendar.DAY_OF_MONTH, 1);

          calendar.add(Calendar.MONTH, step);
          from = calendar.getTimeInMillis();
          calendar.add(Calendar.MONTH, 1);
          till = calendar.getTimeInMillis();
          break;
        }
        case 8: {
          //Init Date
          calendar.set(Calendar.DAY_OF_YEAR, 1);

          calendar.add(Calendar.YEAR, step);
          from = calendar.getTimeInMillis();
          calendar.add(Calendar.YEAR, 1);
          till = calendar.getTimeInMillis();
          break;
        }
        case 9: {

          //Init Date: first month of the current quarter
          calendar.set(Calendar.DAY_OF_MONTH, 1);
          // Calendar months are zero-based, so each group of three maps to its quarter's first
          // month, e.g. May (4) to April (3).
          int month=calendar.get(Calendar.MONTH);
          switch(month){
            case 0: 
            case 1: 
            case 2: { 
              calendar.set(Calendar.MONTH, 0);
              break;
            }
            case 3:
            case 4:
            case 5:{ 
              calendar.set(Calendar.MONTH, 3);
              break;
            }
            case 6:
            case 7:
            case 8: { 
              calendar.set(Calendar.MONTH, 6);
              break;
            }
            default: { 
              calendar.set(Calendar.MONTH, 9);
              break;
            }
          }

          // step is not used here: the window runs from the quarter start one year back to the
          // current quarter start.
          calendar.add(Calendar.YEAR, -1);
          from = calendar.getTimeInMillis();
          calendar.add(Calendar.YEAR, 1);
          till = calendar.getTimeInMillis();
          break;
        }  
        case 10: {
          //Init Date
          calendar.set(Calendar.DAY_OF_MONTH, 1);
          // A twelve-month span ending at the start of the current month, shifted by step years.
          calendar.add(Calendar.YEAR, -1);

          calendar.add(Calendar.YEAR, step);
          from = calendar.getTimeInMillis();
          calendar.add(Calendar.YEAR, 1);
          till = calendar.getTimeInMillis();
          break;
        }
        default: {
          //Init Date
          calendar.set(Calendar.DAY_OF_MONTH, 1);
          // Other types behave like type 7: the current month shifted by step months.
          calendar.add(Calendar.MONTH, step);
          from = calendar.getTimeInMillis();
          calendar.add(Calendar.MONTH, 1);
          till = calendar.getTimeInMillis();
          break;
        }
      }
  }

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
  }
