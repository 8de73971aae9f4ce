package frontoffice.Database.Agreement;

/**
 * A period of a contract with one HT and one NT unit price, as returned by
 * Contract.htntPrices(from). validTill is the start of the next period (Long.MAX_VALUE for the
 * last one).
 */
public class HTNTPrice {

	private long validFrom = 0;
	private long validTill = 0;
	private double valueHT = 0;
	private double valueNT = 0;

	public HTNTPrice(long validFrom, long validTill, double valueHT, double valueNT) {
		this.validFrom = validFrom;
		this.validTill = validTill;
		this.valueHT = valueHT;
		this.valueNT = valueNT;
	}

	public long getValidFrom() {
		return validFrom;
	}

	public long getValidTill() {
		return validTill;
	}

	public double getValueHT() {
		return valueHT;
	}

	public double getValueNT() {
		return valueNT;
	}
}
