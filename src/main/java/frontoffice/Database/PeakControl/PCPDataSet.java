package frontoffice.Database.PeakControl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Die Kanalwerte eines PeakControl-Gerätes zu einem Zeitpunkt.
 */
public class PCPDataSet {

	private long time = 0;
	private int period = 0;
	private ArrayList<PCPChannelData> list = new ArrayList<PCPChannelData>();
	private HashMap<Integer, PCPChannelData> map = new HashMap<Integer, PCPChannelData>();

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public void addChannelData(PCPChannelData data) {
		list.add(data);
		map.put(data.getChannelNr(), data);
	}

	public PCPChannelData getPCPChannelData(int nr) {
		return map.get(nr);
	}

	public ArrayList<PCPChannelData> channelData() {
		return list;
	}
}
