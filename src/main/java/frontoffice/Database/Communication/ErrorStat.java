package frontoffice.Database.Communication;

/**
 * Fehlerstatistik eines Kanals für einen Zeitraum: Anzahl der Werte, der Werte mit einem Typ
 * und der korrigierten Werte.
 */
public class ErrorStat {

	private long from = 0;
	private long till = 0;
	private int countGes = 0;
	private int countType = 0;
	private int countCorrectedType = 0;

	public ErrorStat(long from, long till) {
		this.from = from;
		this.till = till;
	}

	/** Zählt einen Wert mit seinem Typ und Korrekturtyp. */
	public void add(int type, int correctedType) {
		countGes++;
		if (type != 0)
			countType++;
		if (correctedType != 0)
			countCorrectedType++;
	}

	public long getFrom() {
		return from;
	}

	public long getTill() {
		return till;
	}

	public int getCountGes() {
		return countGes;
	}

	public int getCountType() {
		return countType;
	}

	public int getCountCorrectedType() {
		return countCorrectedType;
	}
}
