package frontoffice.Database.Balance;

import frontoffice.Database.Measure.Medium;

/**
 * The total of one medium of a Balance in one direction: type 1 input (IN), 2 output (OUT), 3 the
 * difference IN - OUT (DIFF). Not stored; Balance.calculateBalanceMediums fills it from the
 * balance objects.
 */
public class BalanceMedium {

	public static final int TYPE_IN = 1;
	public static final int TYPE_OUT = 2;
	public static final int TYPE_DIFF = 3;

	private Balance balance = null;
	private Medium medium = null;
	private int type = 0;
	private double value = 0;
	private double correctedValue = 0;

	public BalanceMedium(Balance balance, Medium medium, int type) {
		this.balance = balance;
		this.medium = medium;
		this.type = type;
	}

	public Balance getBalance() {
		return balance;
	}

	public Medium getMedium() {
		return medium;
	}

	public int getType() {
		return type;
	}

	public String getTypeText() {
		switch (type) {
		case TYPE_IN:
			return "Eingang";
		case TYPE_OUT:
			return "Ausgang";
		case TYPE_DIFF:
			return "Differenz";
		default:
			return "";
		}
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public double getCorrectedValue() {
		return correctedValue;
	}

	public void setCorrectedValue(double correctedValue) {
		this.correctedValue = correctedValue;
	}
}
