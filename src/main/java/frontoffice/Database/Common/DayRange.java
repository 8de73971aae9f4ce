package frontoffice.Database.Common;

/**
 * A run of days (from, till) of the same day type of a calendar.
 */
public class DayRange {

	long from = 0;
	long till = 0;
	int type = 0;

	public DayRange(long from, long till) {
		this.from = from;
		this.till = till;
	}

	public long getFrom() {
		return from;
	}

	public long getTill() {
		return till;
	}

	public void setTill(long till) {
		this.till = till;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
