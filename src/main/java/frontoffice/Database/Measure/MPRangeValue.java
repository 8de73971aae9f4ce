package frontoffice.Database.Measure;

import frontoffice.Util.TimeValue;

/**
 * The work and the minimum, mean and maximum power of a measuring point in a range, and the time
 * of the maximum.
 */
public class MPRangeValue {

	long from = 0;
	long till = 0;
	double sum = 0;
	double minPower = 0;
	double maxPower = 0;
	double powerSum = 0;
	long maxTime = 0;
	int count = 0;

	public MPRangeValue(long from, long till) {
		this.from = from;
		this.till = till;
	}

	/**
	 * Takes a power value that keeps the work of its period in sum.
	 */
	public void add(TimeValue t) {
		double p = t.getCorrectedValue();
		if (count == 0 || p < minPower) {
			minPower = p;
		}
		if (count == 0 || p > maxPower) {
			maxPower = p;
			maxTime = t.getTime();
		}
		powerSum += p;
		sum += t.getSum();
		count++;
	}

	public double getSum() {
		return sum;
	}

	public double getMinPower() {
		return minPower;
	}

	public double getMaxPower() {
		return maxPower;
	}

	public double getAVGPower() {
		return count > 0 ? powerSum / count : 0;
	}

	public long getMaxTime() {
		return maxTime;
	}
}
