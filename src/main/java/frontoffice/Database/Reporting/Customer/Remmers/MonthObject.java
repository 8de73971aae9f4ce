package frontoffice.Database.Reporting.Customer.Remmers;

import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The monthly values of one object between from and till, looked up by year and month.
 */
public class MonthObject
{
	HashMap<Integer, TimeValue> map = new HashMap<Integer, TimeValue>();

	public MonthObject(TimeValueInterface t, long from, long till)
	{
		ArrayList<TimeValue> list = t.timeValues(2592000, from, till);
		if (list == null) return;
		Calendar c = Calendar.getInstance();
		for (TimeValue v : list)
		{
			// A month value is stamped at the end of its month.
			c.setTimeInMillis(v.getTime() - 10000);
			map.put(c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH), v);
		}
	}

	/**
	 * The value of the month (Calendar.MONTH, 0 = January) of the year, or null.
	 */
	public TimeValue get(int year, int month)
	{
		return map.get(year * 100 + month);
	}
}
