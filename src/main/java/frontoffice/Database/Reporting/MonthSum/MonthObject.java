package frontoffice.Database.Reporting.MonthSum;

import java.util.ArrayList;

/**
 * One column of the month sum report: a name and its monthly values. The total is their sum, or
 * their average when the medium cannot be summed.
 */
public class MonthObject
{
	String name = null;
	boolean canSum = true;
	ArrayList<MonthValue> list = new ArrayList<MonthValue>();

	public MonthObject(String name, boolean canSum)
	{
		this.name = name;
		this.canSum = canSum;
	}

	public void add(long date, double value)
	{
		list.add(new MonthValue(date, value));
	}

	public ArrayList<MonthValue> values()
	{
		return list;
	}

	public String getName()
	{
		return name;
	}

	public double getSum()
	{
		double sum = 0;
		int count = 0;
		for (MonthValue v : list)
		{
			if (Double.isNaN(v.getValue())) continue;
			sum += v.getValue();
			count++;
		}
		if (!canSum) return count > 0 ? sum / count : 0;
		return sum;
	}
}
