/*
 * Checked exception for a faulty row of meter data. It carries the message, the row concerned and
 * an int for the kind of fault; the constructor stores that int as given, so values other than the
 * four TYPE_ constants are accepted.
 */
package frontoffice.Gui.Meter;

/**
 * Fehler in einer Zeile der Zählerdaten.
 */
public final class MeterDataException extends Exception {

	private static final long serialVersionUID = -7985003554599602531L;

	public static final int TYPE_VALUE = 1;
	public static final int TYPE_TIME = 2;
	public static final int TYPE_TYPE = 3;
	public static final int TYPE_OVERFLOW = 4;

	int type = 0;

	MeterDataRow meterDataRow = null;

	public MeterDataException(int type, MeterDataRow meterDataRow, String message) {
		super(message);
		this.type = type;
		this.meterDataRow = meterDataRow;
	}

	public int getType() {
		return this.type;
	}

	public MeterDataRow getMeterDataRow() {
		return this.meterDataRow;
	}
}
