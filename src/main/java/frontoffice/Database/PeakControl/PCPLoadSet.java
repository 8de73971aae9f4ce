package frontoffice.Database.PeakControl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Die Lastwerte eines PeakControl-Gerätes zu einem Zeitpunkt.
 */
public class PCPLoadSet {

	private long time = 0;
	private int period = 0;
	private ArrayList<PCPLoadData> list = new ArrayList<PCPLoadData>();
	private HashMap<Integer, PCPLoadData> map = new HashMap<Integer, PCPLoadData>();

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

	public void addLoadData(PCPLoadData data) {
		list.add(data);
		map.put(data.getLoadNr(), data);
	}

	public PCPLoadData getPCPLoadData(int nr) {
		return map.get(nr);
	}

	public ArrayList<PCPLoadData> loadData() {
		return list;
	}
}
