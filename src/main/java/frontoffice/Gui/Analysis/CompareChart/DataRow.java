package frontoffice.Gui.Analysis.CompareChart;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * класс для Данных строки
 * </p>
 * 
 */
public class DataRow {

	/**
	 * One table row: the evaluated and comparison value with their times, plus a difference.
	 */
	Double valueAusw = null;
	Double valueVergl = null;
	Double diff = null;

	Date timeAusw = null;
	Date timeVergl = null;

	/**
	 * Initialisiert eine neue Zeile
	 * 
	 */
	public DataRow(long t) {
		// Both times start at t in milliseconds and both values at 0.0. diff stays null until it
		// is set.
		timeAusw = new Date(t);
		valueAusw = 0.0;
		timeVergl = new Date(t);
		valueVergl = 0.0;
	}

	/**
	 * 
	 * Приобретает BigDecimal
	 * @param value 
	 *            ist value
	 */
	public BigDecimal getBigDeci(double value) {
		// Going through String.valueOf keeps the double's short decimal text, so 0.1 gives 0.1
		// rather than its exact binary expansion.
		return new BigDecimal(String.valueOf(value));
	}

	/**
	 * @return Returns the time.
	 */
	public Date getTime() {
		return timeAusw;
	}

	/**
	 * @return Returns the value.
	 */
	public Double getValueAusw() {
		return valueAusw;
	}

	/**
	 * @param valuesAusw
	 *            The value to set.
	 */
	public void setValueAusw(Double valuesAusw) {
		this.valueAusw = valuesAusw;

	}

	public Double getValueVergl() {
		return valueVergl;
	}

	public void setValueVergl(Double valuesVergl) {
		this.valueVergl = valuesVergl;
	}

	/**
	 * @return Returns the timeAusw.
	 */
	public Date getTimeAusw() {
		return timeAusw;
	}

	/**
	 * @param timeAusw The timeAusw to set.
	 */
	public void setTimeAusw(Date timeAusw) {
		this.timeAusw = timeAusw;
	}

	/**
	 * @return Returns the timeVergl.
	 */
	public Date getTimeVergl() {
		return timeVergl;
	}

	/**
	 * @param timeVergl The timeVergl to set.
	 */
	public void setTimeVergl(Date timeVergl) {
		this.timeVergl = timeVergl;
	}

	public Double getDiff() {
		return diff;
	}

	public void setDiff(Double diff) {
		this.diff = diff;
	}

}
