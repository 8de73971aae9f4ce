package frontoffice.Database.Reporting.ISO.ISOBarStackChart;

import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * The values of all objects of one measure type, summed per calendar slot: the day of the month
 * (daily period with a month time type), the weekday (other daily periods), the week of the year
 * (weekly period) or the month (monthly period). values() returns one TimeValue per slot whose
 * time is the slot number, in the order the slots first occur.
 */
public class MeasureObject
{
	String name = null;
	int period = 0;
	int timeType = 0;
	String unit = null;
	double factor = 1.0;
	long from = Long.MAX_VALUE;
	LinkedHashMap<Integer, TimeValue> map = new LinkedHashMap<Integer, TimeValue>();

	public MeasureObject(String name, int period, int timeType, String unit, double factor)
	{
		this.name = name;
		this.period = period;
		this.timeType = timeType;
		this.unit = unit;
		this.factor = factor;
	}

	int getSlot(long time)
	{
		Calendar c = Calendar.getInstance();
		// A value is stamped at the end of its period; 10 s back puts it in the period it covers.
		c.setTimeInMillis(time - 10000);
		if (period == 86400 && (timeType == 3 || timeType == 7)) return c.get(Calendar.DAY_OF_MONTH);
		if (period == 86400) return c.get(Calendar.DAY_OF_WEEK);
		if (period == 604800) return c.get(Calendar.WEEK_OF_YEAR);
		if (period == 2592000) return c.get(Calendar.MONTH);
		return (int) (time / 1000L);
	}

	/**
	 * Adds the values (scaled by the factor) to their slots.
	 */
	public void add(ArrayList<TimeValue> list)
	{
		if (list == null) return;
		for (TimeValue t : list)
		{
			if (t.getTime() < from) from = t.getTime();
			double v = t.getValue() * factor;
			if (Double.isNaN(v)) continue;
			int slot = getSlot(t.getTime());
			TimeValue sum = map.get(slot);
			if (sum == null)
			{
				sum = new TimeValue(slot, 0.0);
				sum.setTimeNotRounded(slot);
				map.put(slot, sum);
			}
			sum.setValue(sum.getValue() + v);
		}
	}

	public ArrayList<TimeValue> values()
	{
		return new ArrayList<TimeValue>(map.values());
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Earliest time of the values added.
	 */
	public long getFrom()
	{
		return from;
	}
}
