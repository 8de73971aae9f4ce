package frontoffice.Gui.Evaluation;

import java.util.Objects;

/**
 * The fixed value axis range (min, max) of charts of one medium in one unit.
 */
public class MediumRange {

	String mediumName = null;
	String unit = null;
	double min = 0;
	double max = 0;

	public MediumRange(String mediumName, String unit, double min, double max) {
		this.mediumName = mediumName;
		this.unit = unit;
		this.min = min;
		this.max = max;
	}

	public String getMediumName() {
		return mediumName;
	}

	public String getUnit() {
		return unit;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	/**
	 * One range per medium name and unit.
	 */
	public boolean equals(Object o) {
		if (o instanceof MediumRange) {
			MediumRange r = (MediumRange) o;
			return Objects.equals(mediumName, r.mediumName) && Objects.equals(unit, r.unit);
		}
		return false;
	}

	public int hashCode() {
		return Objects.hash(mediumName, unit);
	}
}
