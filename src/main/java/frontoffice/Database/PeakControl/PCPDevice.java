package frontoffice.Database.PeakControl;

import java.util.ArrayList;

/**
 * Ein Gerät der PeakControl-Datenbank mit seinen Kanälen und Lastkanälen.
 */
public class PCPDevice {

	private PCPFactory factory = null;
	private long id = 0;
	private String name = null;
	private String description = null;
	private int period = 0;
	private ArrayList<PCPChannel> channelList = new ArrayList<PCPChannel>();
	private ArrayList<PCPLoadChannel> loadChannelList = new ArrayList<PCPLoadChannel>();

	public PCPDevice(PCPFactory factory) {
		this.factory = factory;
	}

	public PCPFactory getFactory() {
		return factory;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public void addChannel(PCPChannel channel) {
		channelList.add(channel);
	}

	public ArrayList<PCPChannel> channels() {
		return channelList;
	}

	public void addLoadChannel(PCPLoadChannel loadChannel) {
		loadChannelList.add(loadChannel);
	}

	public ArrayList<PCPLoadChannel> loadChannels() {
		return loadChannelList;
	}

	public ArrayList<PCPDataSet> pcpDataSets(long from, long till) throws Exception {
		return factory.pcpDataSets(this, from, till);
	}

	public ArrayList<PCPLoadSet> pcpLoadSets(long from, long till) throws Exception {
		return factory.pcpLoadSets(this, from, till);
	}

	public String toString() {
		return name;
	}
}
