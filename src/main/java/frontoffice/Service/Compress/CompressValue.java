/*
 * Holds one channel's compressed value and corrected value, plus a count of added samples that
 * CompressData uses only to turn averaging totals into means.
 */
package frontoffice.Service.Compress;

public class CompressValue {
	int channelNr = 0;
	double value = 0;
	double correctedValue = 0;
	int count = 0;

	public CompressValue(int channelNr){
		this.channelNr = channelNr;
	}

	public int getChannelNr() {
		return channelNr;
	}

	public void setChannelNr(int channelNr) {
		this.channelNr = channelNr;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public double getCorrectedValue() {
		return correctedValue;
	}

	public void setCorrectedValue(double correctedValue) {
		this.correctedValue = correctedValue;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
