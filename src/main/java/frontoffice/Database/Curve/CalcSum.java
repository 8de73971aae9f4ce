package frontoffice.Database.Curve;

public class CalcSum {

	int count = 0;

	double sum = 0.0;

	public CalcSum() {
	}

	/**
	 * Adds value count times, so count acts as a weight. For example, add(4, 2.0) adds 8.0 to sum.
	 */
	public void add(int count, double value) {
		this.count += count;
		this.sum += count * value;
	}

	/**
	 * Weighted mean; 0.0 when nothing was added.
	 */
	public double getAVG() {
		if (count > 0) {
			return sum / count;
		} else {
			return 0.0;
		}
	}
}
