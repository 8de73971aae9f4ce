/*
 * Collects one compressed value per channel number for a single target period and timestamp. Each
 * source reading goes through one of three add methods, which create the channel's CompressValue
 * on first use. check then turns the averaging totals into means and reports whether any channel
 * was filled, and values hands out the results.
 */
package frontoffice.Service.Compress;

import java.util.ArrayList;
import java.util.HashMap;

public class CompressData {
	long time = 0;
	int period = 0;
	HashMap<Integer, CompressValue> map = new HashMap<Integer, CompressValue>();

	public CompressData(int period, long time) {
		this.time = time;
		this.period = period;
	}

	/**
	 * Overwrites rather than accumulates, so for a meter count the last reading passed in wins.
	 */
	public void addMeterCount(int channelNr, double value, double correctedValue) {
		CompressValue v = map.get(channelNr);
		if (v == null) {
			v = new CompressValue(channelNr);
			map.put(channelNr, v);
		}
		v.setValue(value);
		v.setCorrectedValue(correctedValue);

	}

	public void addValueSum(int channelNr, double value, double correctedValue) {
		CompressValue v = map.get(channelNr);
		if (v == null) {
			v = new CompressValue(channelNr);
			map.put(channelNr, v);
		}
		v.setValue(v.getValue() + value);
		v.setCorrectedValue(v.getCorrectedValue() + correctedValue);
	}

	/**
	 * Keeps a running total and a count that check divides later, e.g. 2, 4 and 6 give total 12
	 * and count 3, so the mean is 4.
	 */
	public void addValueAVG(int channelNr, double value, double correctedValue) {
		CompressValue v = map.get(channelNr);
		if (v == null) {
			v = new CompressValue(channelNr);
			map.put(channelNr, v);
		}
		v.setCount(v.getCount() + 1);
		v.setValue(v.getValue() + value);
		v.setCorrectedValue(v.getCorrectedValue() + correctedValue);
	}

	/**
	 * Meant to be called once, after all adds, since each call divides again. Sum and meter
	 * channels keep count 0 and are not divided, and a count of 1 already holds the single sample.
	 * Returns false when no channel was added.
	 */
	public boolean check() {
		for (CompressValue v : map.values()) {
			if (v.getCount() > 1) {
				v.setValue(v.getValue() / v.getCount());
				v.setCorrectedValue(v.getCorrectedValue() / v.getCount());
			}
		}
		if (map.values().size() > 0) {
			return true;
		}
		return false;
	}

	public ArrayList<CompressValue> values() {
		ArrayList<CompressValue> l = new ArrayList<CompressValue>(
				map.values());
		return l;
	}

	public long getTime() {
		return this.time;
	}

	public int getPeriod() {
		return this.period;
	}

}
