/*
 * Turns a series of time-stamped readings into withdrawal entries that are zero or negative, and
 * sums them over half-open time windows. init chooses one of two builders by not_calc_dif. Both
 * store from and till and replace the list that list() and getSumMinus read, so init must run
 * first.
 */
package frontoffice.Database.Reporting.Customer.Saller.SchichtSpez;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;

public class SumBuffer {
	ArrayList<TimeValue> list = new ArrayList();
	ArrayList<RangeValue> rangeList = new ArrayList();
	long from = 0;
	long till = 0;
	double toleranz = 0;
	boolean not_calc_dif = false;

	public SumBuffer(boolean not_calc_dif, double toleranz) {
		this.not_calc_dif = not_calc_dif;
		this.toleranz = toleranz;
	}

	public void init(ArrayList<TimeValue> initList, long from, long till) {
		if (not_calc_dif) {
			initDefault(initList, from, till);
		} else {
			initCalcDif(initList, from, till);
		}
	}

	/**
	 * Uses each reading as a withdrawal in its own right. Positive values are negated on the
	 * caller's own objects, so every stored value is zero or negative.
	 */
	public void initDefault(ArrayList<TimeValue> initList, long from, long till) {
		this.from = from;
		this.till = till;
		list.clear();
		TimeValue t = null;
		for (int i = 0; i < initList.size(); i++) {
			t = initList.get(i);
			if (t.getValue() > 0) {
				// Umkehren
				t.setValue(t.getValue() * -1);
			}
			list.add(t);
		}
	}

	/**
	 * Stores step differences starting from the second reading, so fewer than two readings leave
	 * the list empty. With toleranz 0.5, readings 10, 9.8, 7, 8 give 0 (a drop within tolerance),
	 * then -2.8, then 0 with secValue 1 for the rise.
	 */
	public void initCalcDif(ArrayList<TimeValue> initList, long from, long till) {
		this.from = from;
		this.till = till;
		list.clear();
		if (initList.size() > 1) {
			TimeValue t = null;
			TimeValue a = null;
			double before = 0, dif = 0;
			for (int i = 0; i < initList.size(); i++) {
				t = initList.get(i);
				if (i > 0) {
					dif = t.getValue() - before;
					if (dif < 0) {
						if (dif < (-toleranz)) {
							a = new TimeValue(t.getTime(), dif);
						} else {
							a = new TimeValue(t.getTime(), 0);
						}
						FODebug.println(DateTool.getTimeString(a.getTime()) + " " + a.getValue() + "  " + toleranz
								+ " dif: " + dif);
						list.add(a);
					} else {
						a = new TimeValue(t.getTime(), 0);
						a.setSecValue(dif);
						list.add(a);
					}
				}
				before = t.getValue();
			}
		}
	}

	public ArrayList<TimeValue> list() {
		ArrayList<TimeValue> ret = new ArrayList();
		for (TimeValue t : list) {
			if (t.getTime() > from && t.getTime() <= till) {
				ret.add(t);
			}
		}
		return ret;
	}

	/**
	 * Subtracting the stored values turns the withdrawals into a positive total: -3 and -2 inside
	 * (start, end] give 5.
	 */
	public double getSumMinus(long start, long end) {
		double ret = 0;
		for (TimeValue t : list) {
			if ((t.getTime() > start && t.getTime() <= end)) {
				ret = ret - t.getValue();
			}
		}
		return ret;
	}

	public ArrayList<RangeValue> ranges() {
		return rangeList;
	}

}
