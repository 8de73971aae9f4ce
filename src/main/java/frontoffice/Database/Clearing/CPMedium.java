package frontoffice.Database.Clearing;

import frontoffice.Database.FODate;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DayValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The sum of the data sources of one medium of a cost centre, as the clearing tree and the charts
 * show it. Not stored; getid() is a number unique within the running program, under which
 * DBFactory keeps the objects it created.
 */
public class CPMedium implements TimeValueInterface {

	private static final AtomicLong counter = new AtomicLong();

	private final long id;
	private final ClearingPoint clearingPoint;
	private final Medium medium;

	protected CPMedium(ClearingPoint clearingPoint, Medium medium) {
		this.id = counter.incrementAndGet();
		this.clearingPoint = clearingPoint;
		this.medium = medium;
	}

	public static CPMedium create(ClearingPoint clearingPoint, Medium medium) {
		return new CPMedium(clearingPoint, medium);
	}

	public long getid() {
		return id;
	}

	public int getObjectType() {
		return frontoffice.Database.DBObject.CPMEDIUM;
	}

	public ClearingPoint getClearingPoint() {
		return clearingPoint;
	}

	public Medium getMedium() {
		return medium;
	}

	public String getName() {
		return clearingPoint.getName() + "/" + medium.getName();
	}

	public String getDescription() {
		return clearingPoint.getDescription();
	}

	public String toString() {
		return getName();
	}

	public ArrayList<TimeValue> timeValues(long from, long till) {
		return clearingPoint.timeValues(medium, from, till);
	}

	public ArrayList<TimeValue> timeValues(Medium medium, long from, long till) {
		return timeValues(from, till);
	}

	/**
	 * The values summed up into steps of period seconds, each value at the end of its step.
	 */
	public ArrayList<TimeValue> timeValues(int period, long from, long till) {
		return timeValues(period, from, till, FODate.getDayStartHour());
	}

	public ArrayList<TimeValue> timeValues(int period, long from, long till, int startHour) {
		ArrayList<TimeValue> list = timeValues(from, till);
		if (period <= 0 || period <= getPeriod()) {
			return list;
		}
		ArrayList<TimeValue> ret = new ArrayList<TimeValue>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		if (period >= 86400) {
			c.set(Calendar.HOUR_OF_DAY, startHour);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}
		int i = 0;
		while (c.getTimeInMillis() < till && i < list.size()) {
			long start = c.getTimeInMillis();
			step(period, c);
			TimeValue sum = null;
			while (i < list.size() && list.get(i).getTime() <= c.getTimeInMillis()) {
				TimeValue v = list.get(i++);
				if (v.getTime() <= start) {
					continue;
				}
				if (sum == null) {
					sum = new TimeValue(c.getTimeInMillis(), 0);
				}
				sum.setValue(sum.getValue() + v.getValue());
				sum.setCorrectedValue(sum.getCorrectedValue() + v.getCorrectedValue());
			}
			if (sum != null) {
				ret.add(sum);
			}
		}
		return ret;
	}

	private static void step(int period, Calendar c) {
		if (period >= 2419200) {
			c.add(Calendar.MONTH, 1);
		} else if (period >= 86400) {
			c.add(Calendar.DAY_OF_YEAR, period / 86400);
		} else {
			c.add(Calendar.SECOND, period);
		}
	}

	public ArrayList<TimeValue> powerTimeValues(long from, long till) {
		ArrayList<TimeValue> list = timeValues(from, till);
		double f = getPowerFactor();
		for (TimeValue t : list) {
			t.setSum(t.getCorrectedValue());
			t.setCorrectedValue(t.getCorrectedValue() * f);
			t.setValue(t.getValue() * f);
		}
		return list;
	}

	public ArrayList<DayValue> peakValues(long from, long till) {
		ArrayList<DayValue> list = new ArrayList<DayValue>();
		for (double[] p : peaks(Calendar.DAY_OF_YEAR, from, till)) {
			list.add(new DayValue((long) p[0], (int) p[1], p[2], p[3], p[4], p[5]));
		}
		return list;
	}

	public ArrayList<MonatsWert> monthPeakValues(long from, long till) {
		ArrayList<MonatsWert> list = new ArrayList<MonatsWert>();
		for (double[] p : peaks(Calendar.MONTH, from, till)) {
			list.add(new MonatsWert((long) p[0], (int) p[1], p[2], p[3], p[4], p[5]));
		}
		return list;
	}

	/**
	 * Per day or month from the day start hour on: time of the maximum, count, min power, max
	 * power, energy and mean power. Ranges without values are left out.
	 */
	private ArrayList<double[]> peaks(int field, long from, long till) {
		ArrayList<double[]> ret = new ArrayList<double[]>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		double f = getPowerFactor();
		long myFrom = c.getTimeInMillis();
		while (myFrom < till) {
			c.add(field, 1);
			long myTill = c.getTimeInMillis();
			ArrayList<TimeValue> values = timeValues(myFrom, myTill);
			if (values.size() > 0) {
				double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, sum = 0;
				long time = myFrom;
				for (TimeValue v : values) {
					if (v.getCorrectedValue() > max) {
						max = v.getCorrectedValue();
						time = v.getTime();
					}
					min = Math.min(min, v.getCorrectedValue());
					sum += v.getCorrectedValue();
				}
				ret.add(new double[] { time, values.size(), min * f, max * f, sum, sum / values.size() * f });
			}
			myFrom = myTill;
		}
		return ret;
	}

	public double getSum(long from, long till) throws Exception {
		return clearingPoint.getSum(medium, from, till);
	}

	public double getAVG(long from, long till) throws Exception {
		ArrayList<TimeValue> list = timeValues(from, till);
		if (list.size() == 0) {
			return 0;
		}
		double sum = 0;
		for (TimeValue v : list) {
			sum += v.getCorrectedValue();
		}
		return sum / list.size();
	}

	public TimeValue getLastValue() throws Exception {
		TimeValue last = null;
		for (CPDataSource s : clearingPoint.cpDataSources(medium)) {
			TimeValue v = s.getLastValue();
			if (v != null && (last == null || v.getTime() > last.getTime())) {
				last = v;
			}
		}
		return last;
	}

	public String getUnit() {
		return medium.getUnit();
	}

	public String getPowerUnit() {
		return medium.getPowerUnit();
	}

	/**
	 * Turns the energy of one period into power per hour: 900 s give 4.
	 */
	public double getPowerFactor() {
		int period = getPeriod();
		return period > 0 ? 3600.0 / period : 1;
	}

	/**
	 * The cost centre's period, or else the shortest period of its data sources of this medium.
	 */
	public int getPeriod() {
		if (clearingPoint.getPeriod() > 0) {
			return clearingPoint.getPeriod();
		}
		int period = 0;
		try {
			for (CPDataSource s : clearingPoint.cpDataSources(medium)) {
				if (s.getPeriod() > 0 && (period == 0 || s.getPeriod() < period)) {
					period = s.getPeriod();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return period;
	}

	public boolean canSum() {
		return medium.canSum();
	}

	public boolean canAvg() {
		return medium.canAvg();
	}

	public Color getColor(int pos) {
		return medium.getColor(pos);
	}

	public MeasureType getMeasureType() {
		return null;
	}
}
