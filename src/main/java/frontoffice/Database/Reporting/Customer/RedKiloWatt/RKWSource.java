package frontoffice.Database.Reporting.Customer.RedKiloWatt;

import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One consumer (data source) of an RKWObject: its consumption in the report range and in the
 * running year, its working hours (hours with consumption) in both, and its cost at the price of
 * its medium.
 */
public class RKWSource
{
	StructureDataSource source = null;
	RKWObject parent = null;
	double consum = 0;
	double consumYear = 0;
	double workingHours = 0;
	double workingHoursYear = 0;
	double cost = 0;

	public RKWSource(RKWObject parent, StructureDataSource source, long from, long till, double price) throws Exception
	{
		this.parent = parent;
		this.source = source;
		long yearStart = getYearStart(till);
		consum = source.getSum(from, till);
		consumYear = source.getSum(yearStart, till);
		workingHours = getWorkingHours(source, from, till);
		workingHoursYear = getWorkingHours(source, yearStart, till);
		cost = consum * price;
	}

	/**
	 * Start of the year the range ends in (1 January, at the time of day of till).
	 */
	static long getYearStart(long till)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(till - 1000);
		Calendar t = Calendar.getInstance();
		t.setTimeInMillis(till);
		c.set(Calendar.MONTH, Calendar.JANUARY);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
		c.set(Calendar.SECOND, t.get(Calendar.SECOND));
		c.set(Calendar.MILLISECOND, t.get(Calendar.MILLISECOND));
		return c.getTimeInMillis();
	}

	/**
	 * Number of hours with a consumption above zero.
	 */
	static double getWorkingHours(TimeValueInterface source, long from, long till) throws Exception
	{
		double ret = 0;
		ArrayList<TimeValue> list = source.timeValues(3600, from, till);
		if (list != null)
		{
			for (TimeValue t : list)
			{
				if (t.getValue() > 0) ret++;
			}
		}
		return ret;
	}

	public String getName()
	{
		return source.getName();
	}

	public RKWObject getParent()
	{
		return parent;
	}

	public TimeValueInterface getSource()
	{
		return source;
	}

	public double getConsum()
	{
		return consum;
	}

	public double getConsumYear()
	{
		return consumYear;
	}

	public double getWorkingHours()
	{
		return workingHours;
	}

	public double getWorkingHoursYear()
	{
		return workingHoursYear;
	}

	public double getCost()
	{
		return cost;
	}
}
