package frontoffice.Database.Curve;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Lays a curve over a time range. Every value stands at the end of its interval. A time series
 * gives its value at the same time, a profile the value of the same place in its cycle (day of
 * year, day of month, weekday or time of day); a weekly profile with holiday uses its holiday day
 * on the holidays of the default calendar.
 */
public class CurveExpandHandler {

	public static final int HOLIDAY = 999;

	/**
	 * Values of the curve in the given period for (from, till]. A finer period gets its share of
	 * the curve value, a coarser one the sum of the curve values inside it.
	 */
	public static ArrayList<TimeValue> expand(Curve curve, long from, long till, int period) {
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		if (curve == null || period <= 0) {
			return list;
		}
		HashMap<String, Double> map = new HashMap<String, Double>();
		try {
			for (CurveData d : curve.curveDatas()) {
				map.put(key(curve, d.getTimeStamp(), d.getDayType() == HOLIDAY), d.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int curvePeriod = curve.getPeriod();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		if (period >= 3600) {
			c.set(Calendar.MINUTE, 0);
		}
		if (period >= 86400) {
			c.set(Calendar.HOUR_OF_DAY, 0);
		}
		step(period, c);
		while (c.getTimeInMillis() <= till) {
			long end = c.getTimeInMillis();
			Calendar start = (Calendar) c.clone();
			MeasurePos.stepTimeBack(period, start);
			double value = 0;
			if (end - start.getTimeInMillis() <= curvePeriod * 1000L) {
				Double v = map.get(key(curve, end, isHoliday(curve, end)));
				if (v != null) {
					value = v * (end - start.getTimeInMillis()) / (curvePeriod * 1000.0);
				}
			} else {
				Calendar s = (Calendar) start.clone();
				step(curvePeriod, s);
				while (s.getTimeInMillis() <= end) {
					Double v = map.get(key(curve, s.getTimeInMillis(), isHoliday(curve, s.getTimeInMillis())));
					if (v != null) {
						value += v;
					}
					step(curvePeriod, s);
				}
			}
			list.add(new TimeValue(end, value, 0, value, 0));
			step(period, c);
		}
		return list;
	}

	/**
	 * The end of the curve interval that holds time.
	 */
	static long round(int curvePeriod, long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time - 1);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		if (curvePeriod < 3600) {
			c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) - c.get(Calendar.MINUTE) % (curvePeriod / 60));
		} else {
			c.set(Calendar.MINUTE, 0);
			if (curvePeriod >= 86400) {
				c.set(Calendar.HOUR_OF_DAY, 0);
			}
			if (curvePeriod >= 2592000) {
				c.set(Calendar.DAY_OF_MONTH, 1);
			}
		}
		step(curvePeriod, c);
		return c.getTimeInMillis();
	}

	static boolean isHoliday(Curve curve, long time) {
		boolean ret = false;
		if (curve.getType() == 36) {
			try {
				DBFactory factory = curve.getDBFactory();
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(time - 1);
				ret = factory.getDefaultDBCalendar().getDBCalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)) != null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * The place of an interval end in the cycle of the curve.
	 */
	static String key(Curve curve, long time, boolean holiday) {
		long end = round(curve.getPeriod(), time);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(end);
		MeasurePos.stepTimeBack(curve.getPeriod(), c);
		int type = curve.getType();
		String hm = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
		if (type >= 1 && type <= 4) {
			return "" + end;
		} else if (type >= 11 && type <= 14) {
			return c.get(Calendar.MONTH) + "." + (type == 14 ? 0 : c.get(Calendar.DAY_OF_MONTH)) + " " + hm;
		} else if (type >= 21 && type <= 23) {
			return c.get(Calendar.DAY_OF_MONTH) + " " + hm;
		} else if (type >= 31 && type <= 33 || type == 36) {
			return (holiday ? HOLIDAY : c.get(Calendar.DAY_OF_WEEK)) + " " + hm;
		}
		return hm;
	}

	public static int dayOfWeek(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time - 1);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	static void step(int period, Calendar c) {
		MeasurePos.stepTime(period, c);
	}
}
