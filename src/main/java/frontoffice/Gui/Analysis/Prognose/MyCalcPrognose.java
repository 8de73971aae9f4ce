/*
 * Forecasts a time series by averaging values at the same offset within the week over up to four
 * preceding weeks. The newest week has weight 4 and the oldest weight 1, and the result is scaled
 * by the ratio of the last two weeks' means. calc yields one week of forecast after the last input
 * time. calcValues repeats calc, feeding each forecast week back in as input, until the forecast
 * reaches till, then keeps only points in (from, till].
 */
package frontoffice.Gui.Analysis.Prognose;

import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MyCalcPrognose {

	ArrayList<TimeValue> basicList = null;

	public MyCalcPrognose(ArrayList<TimeValue> basicList) {
		this.basicList = basicList;
	}

	public ArrayList<TimeValue> calc(ArrayList<TimeValue> basicList) {

		ArrayList<TimeValue> resultList = null;
		// Needs a non-empty list, and calcValues passes only lists of more than two entries.
		// round15Min is called on the list's own elements.
		TimeValue first = basicList.get(0);
		first.round15Min();
		TimeValue last = basicList.get(basicList.size() - 1);
		last.round15Min();

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(last.getTime());
		long from = 0, till = 0, time = 0;
		CalcSum calcSum = null;
		HashMap<Long, CalcSum> map = new HashMap<Long, CalcSum>();

		// up to four weeks back, weighted by recency
		int w = 4;
		double[] trend = new double[w + 1];
		int[] count = new int[w + 1];

		// Each pass covers the week that ends at till, stepping back from the last time, and week
		// w=4 is the newest. The loop stops after four weeks or once a window starts at or before
		// the first value.
		while (c.getTimeInMillis() > first.getTime() && w > 0) {
			trend[w] = 0.0;
			till = c.getTimeInMillis();
			c.add(Calendar.WEEK_OF_YEAR, -1);
			from = c.getTimeInMillis();

			for (TimeValue v : basicList) {
				if (v.getTime() > from && v.getTime() <= till) {
					v.round15Min();
					time = v.getTime() - from;
					calcSum = map.get(Long.valueOf(time));
					if (calcSum == null) {
						calcSum = new CalcSum();
						map.put(Long.valueOf(time), calcSum);
					}
					calcSum.add(w, v.getValue());
					trend[w] += v.getValue();
					count[w]++;
				}
			}
			w--;
		}
		// A w below 3 means at least two weeks were processed, so both weeks exist for the trend
		// ratio. Otherwise resultList is still null.
		if (w < 3) {
			// f is the ratio of the latest week's mean value to the previous week's mean value,
			// or 1 when the previous week has no values or sums to zero.
			double f = 1.0;
			if (count[3] > 0 && trend[3] != 0) {
				f = (trend[4] / count[4]) / (trend[3] / count[3]);
			}
			TimeValue avg = null;
			resultList = new ArrayList<TimeValue>();
			for (Long t : map.keySet()) {
				// Adding the offsets to the last time places the forecast in the week right after
				// the input; an offset of one hour lands one hour after last.
				avg = new TimeValue(t.longValue() + last.getTime(), map.get(t).getAVG() * f);
				resultList.add(avg);
			}
			TimeValue.sortByTime(resultList);
			if (resultList.size() > 2) {
				// Averages the first forecast point with the last real value to smooth the join.
				resultList.get(0).setValue((resultList.get(0).getValue() + last.getValue()) / 2);
			}
			return resultList;
		} else {
			return resultList;
		}
	}

	public ArrayList<TimeValue> calcValues(long from, long till) {
		ArrayList<TimeValue> startList = null;
		if (basicList == null || basicList.size() <= 2) {
			return startList;
		}
		startList = calc(basicList);
		if (startList == null) {
			return startList;
		}
		ArrayList<TimeValue> bufferList = new ArrayList<TimeValue>(startList);
		ArrayList<TimeValue> myList = new ArrayList<TimeValue>();
		myList.addAll(basicList);
		// Each round appends one week of forecast. The input list grows, so the next calc treats
		// the newest forecast week as the latest week.
		while (startList != null && startList.get(startList.size() - 1).getTime() < till) {
			myList.addAll(bufferList);
			bufferList = calc(myList);
			startList.addAll(bufferList);
		}
		myList.clear();
		for (TimeValue t : startList) {
			if (t.getTime() > till || t.getTime() <= from) {
				myList.add(t);
			}
		}
		startList.removeAll(myList);
		return startList;
	}

	public static void main(String[] args) {
	}

}
