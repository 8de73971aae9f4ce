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
	 * 0 when the contract has no price of that type at that time.
	 */
	public double getPriceValue(int tariffType, long time) {
		double ret = 0;
		try {
			ret = contract.getPrice(tariffType, time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
