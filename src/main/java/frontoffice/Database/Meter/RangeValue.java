/*
 * Holds one time span as two long timestamps plus the total value accumulated over it. getRange
 * gives the span length, which RangeCalc uses as the divisor when prorating this total onto a
 * partial period.
 */
package frontoffice.Database.Meter;

import frontoffice.Util.DateTool;

/**
 * Zeit-Range mit Wert
 *
 */
public class RangeValue
{
  long from = 0l; 
  long till = 0l; 
  double sumValue = 0.0;
  
  /**
   * Constructor mit Wert
   * @param from
   * @param till
   * @param sumValue
   */
  public RangeValue(long from, long till, double sumValue)
  {
    this.from = from;
    this.till = till;
    this.sumValue = sumValue;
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
  
  public double getSumValue()
  {
    return sumValue;
  }
  
  public void setSumValue(double sumValue)
  {
    this.sumValue = sumValue;
  }
  
  public long getRange()
  {
    return till - from;
  }
  
  public String toString()
  {
    return DateTool.getTimeString(from)+" - "+DateTool.getTimeString(till)+" = "+sumValue;
  }

}
