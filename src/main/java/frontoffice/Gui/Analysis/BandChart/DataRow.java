/*
 * Holds one table row: a timestamp and one Double slot per series.
 */
package frontoffice.Gui.Analysis.BandChart;

import java.math.BigDecimal;
import java.util.Date;

public class DataRow
{
  Double[] values = null;
  Date time = null;
  public DataRow(long t, int size)
  {
    time = new Date(t);
    values = new Double[size];
  }

  public BigDecimal getBigDeci(double value)
  {
    // Going through String.valueOf gives the short decimal form, so 0.1 becomes BigDecimal 0.1
    // rather than its binary expansion.
    return new BigDecimal(String.valueOf(value));
  }
  public Double getValue(int index)
  {
    return values[index];
  }
  public void setValue(int index, Double value)
  {
    values[index] = value;
  }
  public void setValue(int index, double value)
  {
    values[index] = new Double(String.valueOf(value));
  }
  public Date getTime(){
    return time;
  }
  public void setTime(long time){
    this.time = new Date(time);
  }
}
