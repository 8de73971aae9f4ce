/*
 * Collects one named row of monthly figures from TimeValue samples. Each sample's timestamp, moved
 * back one month, picks a slot from 0 (January) to 11 (December); add overwrites that slot, addSum
 * adds to it, and getSum totals the twelve slots.
 */
package frontoffice.Database.Reporting.Customer.PowerCastMaschinen;

import frontoffice.Util.TimeValue;

import java.util.Calendar;

public class PCValue
{
	String name = null;
	/**
	 * There are thirteen slots, but nothing here writes slot 12, and getSum ignores it.
	 */
	double[] values = new double[13];
	
	public PCValue(String s)
	{
		name = s;
	}

	public void add(TimeValue tv)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(tv.getTime());
		// The step back means a sample stamped in February lands in slot 0, while one stamped in
		// January goes to slot 11 via the previous year.
		c.add(Calendar.MONTH,-1);
		int month = c.get(Calendar.MONTH);
		if(month == 0)			values[0] = tv.getCorrectedValue();
		else if(month == 1)		values[1] = tv.getCorrectedValue();
		else if(month == 2)		values[2] = tv.getCorrectedValue();
		else if(month == 3)		values[3] = tv.getCorrectedValue();
		else if(month == 4)		values[4] = tv.getCorrectedValue();
		else if(month == 5)		values[5] = tv.getCorrectedValue();
		else if(month == 6)		values[6] = tv.getCorrectedValue();
		else if(month == 7)		values[7] = tv.getCorrectedValue();
		else if(month == 8)		values[8] = tv.getCorrectedValue();
		else if(month == 9)		values[9] = tv.getCorrectedValue();
		else if(month == 10)	values[10] = tv.getCorrectedValue();
		else if(month == 11)	values[11] = tv.getCorrectedValue();
	}

	/**
	 * Works like add but accumulates, so several samples falling in the same month sum into one
	 * slot.
	 */
	public void addSum(TimeValue tv)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(tv.getTime());
		c.add(Calendar.MONTH,-1);
		int month = c.get(Calendar.MONTH);
		if(month == 0)			values[0] += tv.getCorrectedValue();
		else if(month == 1)		values[1] += tv.getCorrectedValue();
		else if(month == 2)		values[2] += tv.getCorrectedValue();
		else if(month == 3)		values[3] += tv.getCorrectedValue();
		else if(month == 4)		values[4] += tv.getCorrectedValue();
		else if(month == 5)		values[5] += tv.getCorrectedValue();
		else if(month == 6)		values[6] += tv.getCorrectedValue();
		else if(month == 7)		values[7] += tv.getCorrectedValue();
		else if(month == 8)		values[8] += tv.getCorrectedValue();
		else if(month == 9)		values[9] += tv.getCorrectedValue();
		else if(month == 10)	values[10] += tv.getCorrectedValue();
		else if(month == 11)	values[11] += tv.getCorrectedValue();
	}
	
	public double getValue(int i)
	{
		return values[i];
	}
	public double getSum()
	{
		double sum = 0.0;
		for(int i=0;i<12;i++)
			sum += values[i];
		return sum;
	}
	
	/**
	 * The stored name itself is replaced, not just the result: "A.B" becomes "MB" and a later call
	 * works on that value. A dot at position 0, or no dot, leaves the name unchanged.
	 */
	public String getName()
	{
		int pos = name.indexOf(".");
		if(pos > 0)
			name = "M"+name.substring(pos+1).trim();
		return name;
	}
	
}
