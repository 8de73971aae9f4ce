package frontoffice.Database.Communication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Eine Zeile eines DataPackage: die Kanalwerte eines Gerätes zu einem Zeitstempel. Ohne
 * ausdrücklich angegebenen korrigierten Wert wird er beim Speichern aus Faktor und Offset des
 * Kanals gebildet: (Wert+Offset)*Faktor.
 */
public class DataPackageRow implements Serializable {

	private static final long serialVersionUID = -1618839212693302101L;
	private DataPackage dataPackage = null;
	private long timeStamp = 0;
	private int period = 0;
	private int status = 0;
	private long deviceID = 0;
	private TreeMap<Integer, Double> valueMap = new TreeMap<Integer, Double>();
	private TreeMap<Integer, DataPackageValue> fixedMap = new TreeMap<Integer, DataPackageValue>();

	public DataPackageRow(DataPackage dataPackage) {
		this.dataPackage = dataPackage;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	/** Der Zeitstempel auf die nächste Minute gerundet */
	public long getTimeRoundMin() {
		long ret = timeStamp;
		long m = timeStamp % 60000;
		if (m > 0) {
			if (m < 30000)
				ret -= m;
			else
				ret += 60000 - m;
		}
		return ret;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(long deviceID) {
		this.deviceID = deviceID;
	}

	public void addValue(int channelNr, double value) {
		fixedMap.remove(channelNr);
		valueMap.put(channelNr, value);
	}

	/** null wird als fehlender Wert (NaN) geführt und nicht gespeichert. */
	public void addValue(int channelNr, Double value) {
		addValue(channelNr, value == null ? Double.NaN : value.doubleValue());
	}

	public void addValue(Integer channelNr, double value) {
		addValue(channelNr.intValue(), value);
	}

	public void addValue(int channelNr, long value) {
		addValue(channelNr, (double) value);
	}

	/** Ein Wert mit Typ, korrigiertem Wert und Korrekturtyp, wie angegeben gespeichert. */
	public void addValue(int channelNr, double value, int type, double correctedValue, int correctedType) {
		valueMap.remove(channelNr);
		fixedMap.put(channelNr, new DataPackageValue(channelNr, value, type, correctedValue, correctedType));
	}

	/** Hängt einen Wert für den nächsten Kanal an (Kanalnummern ab 1). */
	public void add(double value) {
		int channelNr = 1;
		if (!valueMap.isEmpty())
			channelNr = Math.max(channelNr, valueMap.lastKey() + 1);
		if (!fixedMap.isEmpty())
			channelNr = Math.max(channelNr, fixedMap.lastKey() + 1);
		addValue(channelNr, value);
	}

	public void add(Double value) {
		add(value == null ? Double.NaN : value.doubleValue());
	}

	/** Die Werte nach Kanalnummer */
	public ArrayList<DataPackageValue> values() {
		TreeMap<Integer, DataPackageValue> map = new TreeMap<Integer, DataPackageValue>(fixedMap);
		for (Integer channelNr : valueMap.keySet()) {
			double v = valueMap.get(channelNr);
			double corrected = v;
			if (dataPackage != null && !Double.isNaN(v))
				corrected = (v + dataPackage.getOffset(channelNr)) * dataPackage.getFactor(channelNr);
			map.put(channelNr, new DataPackageValue(channelNr, v, 0, corrected, 0));
		}
		return new ArrayList<DataPackageValue>(map.values());
	}
}
