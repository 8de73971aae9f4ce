package frontoffice.Database.Communication;

import java.io.Serializable;

/**
 * Ein Kanalwert einer Zeile eines DataPackage.
 */
public class DataPackageValue implements Serializable {

	private static final long serialVersionUID = 7470321496377651218L;
	private int channelNr = 0;
	private double value = 0;
	private int type = 0;
	private double correctedValue = 0;
	private int correctedType = 0;

	public DataPackageValue(int channelNr, double value, int type, double correctedValue, int correctedType) {
		this.channelNr = channelNr;
		this.value = value;
		this.type = type;
		this.correctedValue = correctedValue;
		this.correctedType = correctedType;
	}

	public int getChannelNr() {
		return channelNr;
	}

	public double getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	public double getCorrectedValue() {
		return correctedValue;
	}

	public int getCorrectedType() {
		return correctedType;
	}
}
