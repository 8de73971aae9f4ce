/*
 * Holds one table row, made of a timestamp and one BigDecimal slot per chart source, indexed from
 * 0 and sized at construction; any slot not set stays null.
 */
package frontoffice.Gui.AddressBook.Chart;

import java.math.BigDecimal;
import java.util.Date;

public class DataRow {
  BigDecimal[] values = null;
  Date time = null;

  public DataRow(long t, int size) {
    time = new Date(t);
    values = new BigDecimal[size];
  }

  public BigDecimal getBigDeci(double value) {
    // Going through String.valueOf keeps the double's shortest decimal form, so 0.1 becomes 0.1
    // rather than its exact binary expansion.
    return new BigDecimal(String.valueOf(value));
  }

  public BigDecimal getValue(int index) {
    return values[index];
  }

  public void setValue(int index, BigDecimal value) {
    values[index] = value;
  }

  public void setValue(int index, double value) {
    values[index] = new BigDecimal(String.valueOf(value));
  }

  public Date getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = new Date(time);
  }
}
