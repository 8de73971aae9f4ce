/*
 * Holds one table row: a millisecond timestamp plus one nullable Double slot per data source, with
 * the slot count fixed at construction.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.math.BigDecimal;

public class DataRow {

	Double[] values			= null;
	long			time			= 0;
	
	public DataRow(long t, int size) {
		time = t;
		values = new Double[size];
	}
	
	/**
	 * Going through String.valueOf gives the shortest decimal text, so 0.1 becomes exactly 0.1.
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
