/*
 * One table row: a time plus a fixed-size array of values, one slot per data source, with every
 * slot starting as null. Doubles are converted through their String form, so 0.1 is stored as
 * exactly 0.1 rather than its binary expansion.
 */
package frontoffice.Gui.Evaluation;

import java.math.BigDecimal;
import java.util.Date;

public class DataRow
{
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
	public BigDecimal getValue(int index)
	{
		return values[index];
	}
	public void setValue(int index,BigDecimal value)
	{
		values[index] = value;
	}
	public void setValue(int index,double value)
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
