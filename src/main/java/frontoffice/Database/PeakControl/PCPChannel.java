package frontoffice.Database.PeakControl;

/**
 * Ein Kanal eines PeakControl-Gerätes.
 */
public class PCPChannel {

	private PCPDevice pcpDevice = null;
	private long id = 0;
	private String name = null;
	private String description = null;
	private int channelNr = 0;
	private int period = 0;

	public PCPChannel(PCPDevice pcpDevice) {
		this.pcpDevice = pcpDevice;
	}

	public PCPDevice getPCPDevice() {
		return pcpDevice;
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

	public int getChannelNr() {
		return channelNr;
	}

	public void setChannelNr(int channelNr) {
		this.channelNr = channelNr;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String toString() {
		return name;
	}
}
