package frontoffice.Database.Measure;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Util.DayValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TreeMap;

/**
 * The incoming or the outgoing side of a net: the measuring points of the net with that
 * direction. Its values are the sum of theirs.
 */
public class InOutObject implements TimeValueInterface {

	Net net = null;
	boolean in = true;

	public InOutObject(Net net, boolean in) {
		this.net = net;
		this.in = in;
	}

	public Net getNet() {
		return net;
	}

	public boolean isIn() {
		return in;
	}

	/**
	 * The id of the net; the direction tells the two sides apart.
	 */
	public long getid() {
		return net.getid();
	}

	public String getName() {
		return in ? "Eingang" : "Ausgang";
	}

	public String getDescription() {
		return net.getName() + "/" + getName();
	}

	public String toString() {
		return getName();
	}

	public boolean equals(Object o) {
		return o instanceof InOutObject && ((InOutObject) o).in == in && ((InOutObject) o).net.equals(net);
	}

	public int hashCode() {
		return net.hashCode() + (in ? 1 : 0);
	}

	public DBObjectList<MeasurePos> measurePoss() throws Exception {
		DBObjectList<MeasurePos> list = new DBObjectList<MeasurePos>();
		for (MeasurePos m : net.measurePoss()) {
			if (m.isIn() == in) {
				list.add(m);
			}
		}
		return list;
	}

	public DBObjectList<Net> nets() throws Exception {
		return net.nets();
	}

	public Medium getMedium() {
		return net.getMedium();
	}

	public MeasureType getMeasureType() {
		return null;
	}

	public int getPeriod() {
		int period = 900;
		try {
			if (measurePoss().size() > 0) {
				period = measurePoss().get(0).getPeriod();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return period;
	}

	public String getUnit() {
		return getMedium() != null ? getMedium().getUnit() : "kWh";
	}

	public String getPowerUnit() {
		return getMedium() != null ? getMedium().getPowerUnit() : "kW";
	}

	public boolean canSum() {
		return getMedium() == null || getMedium().canSum();
	}

	public boolean canAvg() {
		return getMedium() == null || getMedium().canAvg();
	}

	public Color getColor(int pos) {
		return getMedium() != null ? getMedium().getColor(pos) : Color.BLUE;
	}

	public double getPowerFactor() {
		double f = 1.0;
		if (getPeriod() > 0 && canSum()) {
			f = 3600.0 / getPeriod();
		}
		return f;
	}

	/**
	 * The values of all measuring points of this side added up per time.
	 */
	public ArrayList<TimeValue> timeValues(long from, long till) {
		TreeMap<Long, TimeValue> map = new TreeMap<Long, TimeValue>();
		try {
			for (MeasurePos m : measurePoss()) {
				for (TimeValue tv : m.timeValues(from, till)) {
					TimeValue v = map.get(tv.getTime());
					if (v == null) {
						map.put(tv.getTime(), new TimeValue(tv.getTime(), tv.getValue(), 0, tv.getCorrectedValue(), 0));
					} else {
						v.setValue(v.getValue() + tv.getValue());
						v.setCorrectedValue(v.getCorrectedValue() + tv.getCorrectedValue());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<TimeValue>(map.values());
	}

	public ArrayList<TimeValue> timeValues(Medium medium, long from, long till) {
		return timeValues(from, till);
	}

	public ArrayList<TimeValue> timeValues(int period, long from, long till) {
		return timeValues(period, from, till, FODate.getDayStartHour());
	}

	public ArrayList<TimeValue> timeValues(int period, long from, long till, int startHour) {
		if (period <= 0 || period == getPeriod()) {
			return timeValues(from, till);
		}
		return new DataCollector(period, timeValues(from, till), canSum()).dataList(from, till);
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
		return peakValues(from, till, Calendar.DAY_OF_YEAR, new ArrayList<DayValue>(), false);
	}

	public ArrayList<MonatsWert> monthPeakValues(long from, long till) {
		return peakValues(from, till, Calendar.MONTH, new ArrayList<MonatsWert>(), true);
	}

	/**
	 * One entry per day or month with values: min, max and mean as power, the work as sum.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends DayValue> ArrayList<T> peakValues(long from, long till, int field, ArrayList<T> list,
			boolean month) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long myFrom = c.getTimeInMillis();
		double f = getPowerFactor();
		do {
			c.add(field, 1);
			long myTill = c.getTimeInMillis();
			MeasurePos.PeakCollector p = new MeasurePos.PeakCollector(myFrom, timeValues(myFrom, myTill));
			if (p.count > 0 && p.time <= till) {
				double avg = p.sum / p.count;
				if (month) {
					list.add((T) new MonatsWert(p.time, p.count, p.min * f, p.max * f, p.sum, avg * f));
				} else {
					list.add((T) new DayValue(p.time, p.count, p.min * f, p.max * f, p.sum, avg * f));
				}
			}
			myFrom = myTill;
		} while (myFrom < till);
		return list;
	}

	public double getSum(long from, long till) throws Exception {
		double sum = 0;
		for (TimeValue t : timeValues(from, till)) {
			sum += t.getCorrectedValue();
		}
		return sum;
	}

	public double getAVG(long from, long till) throws Exception {
		ArrayList<TimeValue> list = timeValues(from, till);
		double sum = 0;
		for (TimeValue t : list) {
			sum += t.getCorrectedValue();
		}
		return list.size() > 0 ? sum / list.size() : 0;
	}

	public TimeValue getLastValue() throws Exception {
		TimeValue ret = new TimeValue(0L, 0.0);
		for (MeasurePos m : measurePoss()) {
			TimeValue t = m.getLastValue();
			if (t.getTime() > ret.getTime()) {
				ret = t;
			}
		}
		return ret;
	}
}
