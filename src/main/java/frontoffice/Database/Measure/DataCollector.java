package frontoffice.Database.Measure;

import frontoffice.Database.FODate;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Collects values of a finer period into a coarser one. Each interval (start, end] gives one value
 * at its end: the sum of its values, or their mean for values that cannot be summed. Intervals
 * without values are left out.
 */
public class DataCollector {

	int period = 0;
	boolean canSum = true;
	boolean firstDayEven = false;
	ArrayList<TimeValue> values = null;

	public DataCollector(int period, ArrayList<TimeValue> values, boolean canSum) {
		this.period = period;
		this.values = values;
		this.canSum = canSum;
	}

	/**
	 * For two-day periods firstDayEven tells whether the intervals start on even days of the month.
	 */
	public DataCollector(boolean firstDayEven, int period, ArrayList<TimeValue> values) {
		this.firstDayEven = firstDayEven;
		this.period = period;
		this.values = values;
	}

	/**
	 * The start of the interval that holds time, i.e. the last boundary before it. Sub-day periods
	 * are counted from midnight, longer ones from the day start hour; weeks start on Monday.
	 */
	static Calendar startOfInterval(int period, long time, boolean firstDayEven) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time - 1);
		c.set(Calendar.MILLISECOND, 0);
		if (period < 86400) {
			int sec = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
			sec = sec - sec % period;
			c.set(Calendar.HOUR_OF_DAY, sec / 3600);
			c.set(Calendar.MINUTE, (sec % 3600) / 60);
			c.set(Calendar.SECOND, sec % 60);
			return c;
		}
		int startHour = FODate.getDayStartHour();
		if (c.get(Calendar.HOUR_OF_DAY) < startHour) {
			c.add(Calendar.DAY_OF_YEAR, -1);
		}
		c.set(Calendar.HOUR_OF_DAY, startHour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		if (period == 172800) {
			boolean even = c.get(Calendar.DAY_OF_MONTH) % 2 == 0;
			if (even != firstDayEven) {
				c.add(Calendar.DAY_OF_YEAR, -1);
			}
		} else if (period == 604800) {
			while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
				c.add(Calendar.DAY_OF_YEAR, -1);
			}
		} else if (period == 2592000) {
			c.set(Calendar.DAY_OF_MONTH, 1);
		} else if (period >= 31104000) {
			c.set(Calendar.DAY_OF_YEAR, 1);
		}
		return c;
	}

	public ArrayList<TimeValue> dataList(long from, long till) {
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		if (values == null || values.size() == 0 || period <= 0) {
			return list;
		}
		ArrayList<TimeValue> sorted = new ArrayList<TimeValue>(values);
		TimeValue.sortByTime(sorted);
		int i = 0;
		Calendar c = startOfInterval(period, sorted.get(0).getTime(), firstDayEven);
		while (i < sorted.size()) {
			long start = c.getTimeInMillis();
			MeasurePos.stepTime(period, c);
			long end = c.getTimeInMillis();
			double sum = 0, corrected = 0;
			int count = 0;
			while (i < sorted.size() && sorted.get(i).getTime() <= end) {
				TimeValue tv = sorted.get(i++);
				if (tv.getTime() > start) {
					sum += tv.getValue();
					corrected += tv.getCorrectedValue();
					count++;
				}
			}
			if (count > 0 && end > from && end <= till) {
				if (!canSum) {
					sum = sum / count;
					corrected = corrected / count;
				}
				TimeValue v = new TimeValue(end, sum, 0, corrected, 0);
				v.setSumCount(count);
				list.add(v);
			}
		}
		return list;
	}
}
