/*
 * Collects time ranges that each carry a total value and estimates the total for any query period
 * by prorating those values linearly over time. getValue finds the last range starting at or
 * before the query start, takes the share it covers, then recurses from that range's end to add
 * following ranges. If no range covers the start, it uses only the first range that overlaps the
 * query. Ranges are scanned in insertion order and the start search stops at the first later
 * start, so ranges must be added sorted by start. Negative results become null.
 */
package frontoffice.Database.Meter;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Berechnet Werte aus Datenmenge
 *
 */
public class RangeCalc
{
  /**
   * Kept in insertion order; nothing here sorts it.
   */
  ArrayList<RangeValue> list = new ArrayList<RangeValue>();

  /**
   * Fügt einen Wert hinzu
   * @param from Von
   * @param till Bis
   * @param v Wert
   */
  public void add(long from, long till, double v)
  {
    RangeValue r = new RangeValue(from, till, v);
    list.add(r);
  }
  
  /**
   * Berechnet einen Wert auf angebobenen Zeitraum
   * @param from
   * @param till
   * @return
   */
  public Double getValue(long from, long till)
  {
    Double ret = null;
    
    // Letzten Wertebereich suchen, der vor oder bei from beginnt
    RangeValue before = null;
    // Example: for ranges [0,100) and [100,200) and from=100, the loop stops at no range and keeps
    // [100,200) as before.
    for(RangeValue r : list)
    {
      if(r.getFrom() > from)
      {
        break;
      }
      before = r;
    }
    // A range ending at or before from does not overlap the query
    if(before != null && before.getTill() <= from)
    {
      before = null;
    }
    // Zeitraum liegt vollständig in einem Wertebereich
    if(before != null && before.getTill() >= till)
    {
      // Example: range [0,100] with sum 50 and query 20..70 gives (50/100)*50 = 25.
      ret = ((till - from) / (double)before.getRange()) * before.getSumValue();
    }
    else if(before != null) 
    {
      // Anteilig faktorisiert
      ret = ((before.getTill() - from) / (double)before.getRange()) * before.getSumValue();
      // Start innerhalb
      // Nächsten Wert suchen
      RangeValue next = null;
      // Only checks that some range continues past before's end; the recursive call then finds and
      // prorates it. If none exists, only the partial share of before is returned.
      for(RangeValue r : list)
      {
        if(r.getFrom() <= before.getTill() && r.getTill() > before.getTill())
        {
          next = r;
          break;
        }
      }
      
      if(next != null)
      {
        // Example: ranges [0,100]=50 and [100,200]=20, query 50..150: the first share is
        // 50/100*50=25, and the recursion on 100..150 adds 50/100*20=10, giving 35. Recursion ends
        // because its start is before.getTill(), which is greater than from.
        Double part = getValue(before.getTill(), till);
        if(part != null)
        {
          ret += part;
        }
      }
    }
    // Nix vorherig
    else if(before == null)
    {
      RangeValue next = null;
      for(RangeValue r : list)
      {
        // Reached when the query starts before all ranges or in a gap; this picks the first range
        // overlapping the query.
        if(r.getFrom() <= till && r.getTill() > from)
        {
          next = r;
          break;
        }
      }

      if(next != null)
      {
        if(next.getTill() < till)
        {
          till = next.getTill();
        }
        
        // Counts from the range's own start, since nothing covers the query start, and caps till
        // at the range end; later ranges are not added. Example: range [100,200]=20 and query
        // 50..250 gives (200-100)/100*20 = 20.
        ret = ((till - next.getFrom()) / (double)next.getRange()) * next.getSumValue();
      }
    }
    
    if(ret != null && ret < 0)
    {
      ret = null;
    }
    return ret;
  }
  
  
  /**
   * Demo: loads monthly sample totals, then prints the value for twelve consecutive calendar
   * months. Calendar months are 0-based, so MONTH 3 below starts in April.
   */
  public static void main(String[] args)
  {
    try
    {
      FODebug.init();
      Calendar c = Calendar.getInstance();
      c.set(Calendar.YEAR, 2012);
      c.set(Calendar.MONTH, 1);
      c.set(Calendar.MILLISECOND, 0);
      c.set(Calendar.SECOND, 0);
      
      RangeCalc r = new RangeCalc();
      r.add(DateTool.getUTC("01.03.2011", "dd.MM.yyyy"),DateTool.getUTC("01.04.2011", "dd.MM.yyyy"), 3);
      r.add(DateTool.getUTC("01.04.2011", "dd.MM.yyyy"),DateTool.getUTC("01.05.2011", "dd.MM.yyyy"), 0);
      r.add(DateTool.getUTC("01.05.2011", "dd.MM.yyyy"),DateTool.getUTC("01.06.2011", "dd.MM.yyyy"), 0);
      r.add(DateTool.getUTC("01.06.2011", "dd.MM.yyyy"),DateTool.getUTC("01.07.2011", "dd.MM.yyyy"), 0);
      r.add(DateTool.getUTC("01.07.2011", "dd.MM.yyyy"),DateTool.getUTC("01.08.2011", "dd.MM.yyyy"), 0);
      r.add(DateTool.getUTC("01.08.2011", "dd.MM.yyyy"),DateTool.getUTC("01.09.2011", "dd.MM.yyyy"), 0);
      r.add(DateTool.getUTC("01.09.2011", "dd.MM.yyyy"),DateTool.getUTC("01.10.2011", "dd.MM.yyyy"), 0);
      r.add(DateTool.getUTC("01.10.2011", "dd.MM.yyyy"),DateTool.getUTC("01.11.2011", "dd.MM.yyyy"), 39);
      r.add(DateTool.getUTC("01.11.2011", "dd.MM.yyyy"),DateTool.getUTC("01.12.2011", "dd.MM.yyyy"), 57);
      r.add(DateTool.getUTC("01.12.2011", "dd.MM.yyyy"),DateTool.getUTC("01.01.2012", "dd.MM.yyyy"), 47);
      r.add(DateTool.getUTC("01.01.2012", "dd.MM.yyyy"),DateTool.getUTC("01.02.2012", "dd.MM.yyyy"), 53);
      
      c.set(Calendar.YEAR, 2011);
      c.set(Calendar.MONTH, 3);
      c.set(Calendar.DAY_OF_MONTH, 1);
      c.set(Calendar.HOUR_OF_DAY, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.MILLISECOND, 0);
      c.set(Calendar.SECOND, 0);
      Double sum = null;
      long from = 0;
      for(int i = 0; i < 12; i++)
      {
        from = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        sum = r.getValue(from, c.getTimeInMillis());
        FODebug.println(DateTool.getTimeString(from)+"-"+DateTool.getTimeString(c.getTimeInMillis())+":"+sum);
      }
    }
    catch(Exception e) 
    {
      e.printStackTrace();
    }
  }
  
}
