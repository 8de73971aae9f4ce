/*
 * Holds one table row: a timestamp plus a fixed-size array of decimal cells, one per data source,
 * filled by index; cells stay null until set.
 */
package frontoffice.Gui.Structure.Chart;

import java.math.BigDecimal;
import java.util.Date;

public class DataRow
{
	BigDecimal[]values = null;
	Date time = null;
	public DataRow(long t, int size)
	{
		time = new Date(t);
		values = new BigDecimal[size];
	}
	public BigDecimal getBigDeci(double value)
	{
		return new BigDecimal(String.valueOf(value));
	}
	public BigDecimal getValue(int index)
	{
		return values[index];
	}
	public void setValue(int index, BigDecimal value)
	{
		values[index] = value;
	}
	/**
	 * Going through String.valueOf keeps the double's printed form, so 0.1 becomes exactly 0.1
	 * rather than its long binary expansion.
	 */
	public void setValue(int index, double value)
	{
		values[index] = new BigDecimal(String.valueOf(value));
	}
	public Date getTime()
	{
		return time;
	}
	public void setTime(long time)
	{
		this.time = new Date(time);
	}	
}
