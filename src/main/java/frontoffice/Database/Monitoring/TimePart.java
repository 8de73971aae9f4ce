package frontoffice.Database.Monitoring;

/**
 * A part (from, till] of a checked range in which a monitoring is active.
 */
public class TimePart {

	long from = 0;
	long till = 0;

	public TimePart(long from, long till) {
		this.from = from;
		this.till = till;
	}

	public long getFrom() {
		return from;
	}

	public long getTill() {
		return till;
	}

	public String toString() {
		return new java.util.Date(from) + " - " + new java.util.Date(till);
	}
}
