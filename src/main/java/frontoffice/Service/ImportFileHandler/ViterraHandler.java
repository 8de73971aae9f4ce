/*
 * Works on lists of quarter-hour rows. findStart finds the first row with a value above zero from
 * a given index, then uses that row's time of day to step back to the index where the day's rows
 * begin. It returns -1 when no such row exists.
 */
package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Communication.DataPackage;

import java.util.ArrayList;
import java.util.Calendar;

public class ViterraHandler
{
  
  public ViterraHandler()
  {
  }

  public synchronized static void addViterra(DataPackage dataPackage)
  {
  }

  public static void show(DataPackage dataPackage)
  {
  }


  /**
   *  liefert Position mit Leistung
   * @param list
   * @param lastStart
   * @return
   */
  public static int findStart(ArrayList<ArrayList<Object>> list, int lastStart)
  {
    long                 time      = 0;
    Calendar c         = Calendar.getInstance();
    int                  hour      = 0;    
    int                  minute    = 0;    
    Double                value     = null;
    int                  start     = -1;
    ArrayList<Object>     row       = null;
    boolean              found     = false;
    int                  i = 0;
    int pos                       = lastStart;

    // Each row holds a Long time at index 0 and a Double at index 2. The loop stops after the
    // first row whose value is above 0, leaving pos one past it.
    for ( pos = lastStart;pos<list.size() && !found; pos++)
    {
      
      row       = list.get(pos);
      time      = (Long)   row.get(0);
      value     = (Double) row.get(2);
      if ( value>0 ) 
      {
        found   = true;     // beende die Suche, da Leistung besteht
      }
      i++;
    }
    int delta = 0;
    if ( found )
    {
      c.setTimeInMillis(time);
      hour      = c.get(Calendar.HOUR_OF_DAY);
      minute    = c.get(Calendar.MINUTE);
      // delta counts quarter-hour rows since 00:15 of the same day, e.g. a hit at index 10 at
      // 01:30 gives delta 5 and start 11-5-1 = 5. Other minutes leave delta 0, so start is the hit
      // itself.
      if ( minute == 15 ) delta = hour*4;
      else
      if ( minute == 30 ) delta = hour*4+1;
      else
      if ( minute == 45 ) delta = hour*4+2;
      else
      if ( minute == 0 )  delta = hour*4+3;
      start = pos -delta-1;
    }
    try
    {
      // Pauses 100 ms on every call, whether a row was found or not.
      Thread.sleep(100);
    }
    catch (InterruptedException e)
    {
    }
    return start;
  }
  /**
   * @param args
   */
  public static void main(String[] args)
  {
    new ViterraHandler();
 }

}
