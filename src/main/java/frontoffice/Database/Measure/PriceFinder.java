package frontoffice.Database.Measure;

import frontoffice.Database.Agreement.Contract;

/**
 * Finds the unit price of a contract for a tariff type at a time of the range it was made for.
 */
public class PriceFinder {

	Contract contract = null;
	long from = 0;
	long till = 0;

	public PriceFinder(Contract contract, long from, long till) {
		this.contract = contract;
		this.from = from;
		this.till = till;
	}

	/**
	 * 0 when the contract has no price of that type at that time. A value stamped at time is the
	 * consumption of the interval ending there, so the price in force just before time counts: a
	 * value at the start of a new price still has the old one.
	 */
	public double getPriceValue(int tariffType, long time) {
		double ret = 0;
		try {
			ret = contract.getPrice(tariffType, time - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
