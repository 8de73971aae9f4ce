/*
 * One table row: a time in milliseconds plus a fixed number of nullable Double slots, indexed from
 * zero.
 */
package frontoffice.Gui.Analysis.Prognose;

import java.math.BigDecimal;

public class DataRow {
	Double[] values = null;

	long time = 0;

	public DataRow(long time, int size) {
		this.time = time;
		values = new Double[size];
	}

	/**
	 * Converts through the string form so the BigDecimal carries the short printed digits, for
	 * example 0.1 rather than its binary expansion.
	 */
	public BigDecimal getBigDeci(double value) {
		return new BigDecimal(String.valueOf(value));
	}

	public Double getValue(int index) {
		return values[index];
	}

	public void setValue(int index, Double value) {
		values[index] = value;
	}

	public void setValue(int index, double value) {
		values[index] = new Double(String.valueOf(value));
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
