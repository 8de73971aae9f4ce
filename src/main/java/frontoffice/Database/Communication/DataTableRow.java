package frontoffice.Database.Communication;

/**
 * Eine Zeile einer DataTable: Zeitstempel und ein Wert je Kanal (null: kein Wert).
 */
public class DataTableRow {

	private long time = 0;
	private Double[] value = null;

	public DataTableRow(long time, int size) {
		this.time = time;
		this.value = new Double[size];
	}

	public long getTime() {
		return time;
	}

	public Double[] getValue() {
		return value;
	}
}
