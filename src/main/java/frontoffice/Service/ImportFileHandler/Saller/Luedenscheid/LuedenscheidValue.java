/*
 * Holds one cell of a plan row: its column index, the row's legierung and the numeric value, which
 * is 0 when the cell was not numeric.
 */
package frontoffice.Service.ImportFileHandler.Saller.Luedenscheid;

public class LuedenscheidValue {
	int index = 0;
	String legierung = null;
	double value = 0;

	public LuedenscheidValue(int index, String legierung, double value) {
		this.index = index;
		this.legierung = legierung;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public String getLegierung() {
		return legierung;
	}

	public double getValue() {
		return value;
	}
}
