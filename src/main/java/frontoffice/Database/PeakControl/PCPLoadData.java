package frontoffice.Database.PeakControl;

/**
 * Ein Wert eines Lastkanals.
 */
public class PCPLoadData {

	private int loadNr = 0;
	private double value = 0;

	public int getLoadNr() {
		return loadNr;
	}

	public void setLoadNr(int loadNr) {
		this.loadNr = loadNr;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
