/*
 * One table row: a timestamp plus a fixed-size array of BigDecimal values, one slot per data
 * source, where an unset slot stays null.
 */
package frontoffice.Gui.Measure.ChartFrame;

import java.math.BigDecimal;
import java.util.Date;

public class DataRow {
	BigDecimal[] values = null;
	Date time = null;
	
	public DataRow(long t,int size)
	{
		time = new Date(t);
		values = new BigDecimal[size];
	}
	
	public BigDecimal getBigDeci(double value)
	{
		return new BigDecimal(String.valueOf(value));
	}

	public BigDecimal getValue(int index) {
		return values[index];
	}
	public void setValue(int index,BigDecimal value)
	{
		values[index] = value;
	}
	public void setValue(int index,double value)
	{
		// Converting through String.valueOf keeps the short decimal text of the double, so 0.1
		// becomes 0.1 rather than its long binary expansion.
		values[index] = new BigDecimal(String.valueOf(value));
	}

	public Date getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time =  new Date(time);
	}
}
