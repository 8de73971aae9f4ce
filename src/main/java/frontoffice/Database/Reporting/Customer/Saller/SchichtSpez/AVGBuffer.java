package frontoffice.Database.Reporting.Customer.Saller.SchichtSpez;

import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * Hourly averages of the values between from (exclusive) and till (inclusive), stamped with the
 * end of their hour; the counterpart of SumBuffer for the alternative chart.
 */
public class AVGBuffer
{
	ArrayList<TimeValue> list = new ArrayList<TimeValue>();

	public void init(ArrayList<TimeValue> initList, long from, long till)
	{
		list.clear();
		LinkedHashMap<Long, double[]> map = new LinkedHashMap<Long, double[]>();
		Calendar c = Calendar.getInstance();
		for (TimeValue t : initList)
		{
			if (t.getTime() <= from || t.getTime() > till) continue;
			c.setTimeInMillis(t.getTime() - 1);
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.add(Calendar.HOUR_OF_DAY, 1);
			double[] s = map.get(c.getTimeInMillis());
			if (s == null)
			{
				s = new double[2];
				map.put(c.getTimeInMillis(), s);
			}
			s[0] += t.getValue();
			s[1]++;
		}
		for (Long time : map.keySet())
		{
			double[] s = map.get(time);
			list.add(new TimeValue(time, s[0] / s[1]));
		}
	}

	public ArrayList<TimeValue> list()
	{
		return list;
	}
}
