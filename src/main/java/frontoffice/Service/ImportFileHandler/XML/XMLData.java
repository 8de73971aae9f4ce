package frontoffice.Service.ImportFileHandler.XML;

/**
 * One value of an XML channel at a time stamp (ms).
 */
public class XMLData {

	long timeStamp = 0;
	double value = 0;

	public XMLData(long timeStamp, double value) {
		this.timeStamp = timeStamp;
		this.value = value;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public double getValue() {
		return value;
	}
}
