package frontoffice.Database.Agreement;

/**
 * A stretch of time [from, till) of one tariff type (1 = HT, 2 = NT) on a day of one day type (1
 * workday, 2 Saturday, 3 Sunday, 4 holiday), as ContractTariffRel.tariffDayParts builds it.
 */
public class TariffDayPart {

	private long from = 0;
	private long till = 0;
	private int dayType = 0;
	private int tariffType = 0;

	public TariffDayPart(long from, long till, int dayType, int tariffType) {
		this.from = from;
		this.till = till;
		this.dayType = dayType;
		this.tariffType = tariffType;
	}

	public long getFrom() {
		return from;
	}

	public long getTill() {
		return till;
	}

	public int getDayType() {
		return dayType;
	}

	public int getTariffType() {
		return tariffType;
	}
}
