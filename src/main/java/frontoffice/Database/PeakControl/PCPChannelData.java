package frontoffice.Database.PeakControl;

/**
 * Ein Kanalwert eines PeakControl-Datensatzes.
 */
public class PCPChannelData {

	private int channelNr = 0;
	private int type = 0;
	private double value = 0;
	private int correctedType = 0;
	private double correctedValue = 0;

	public int getChannelNr() {
		return channelNr;
	}

	public void setChannelNr(int channelNr) {
		this.channelNr = channelNr;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getCorrectedType() {
		return correctedType;
	}

	public void setCorrectedType(int correctedType) {
		this.correctedType = correctedType;
	}

	public double getCorrectedValue() {
		return correctedValue;
	}

	public void setCorrectedValue(double correctedValue) {
		this.correctedValue = correctedValue;
	}
}
