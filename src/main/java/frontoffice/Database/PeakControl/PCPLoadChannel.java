package frontoffice.Database.PeakControl;

/**
 * Ein Lastkanal eines PeakControl-Gerätes.
 */
public class PCPLoadChannel {

	private PCPDevice pcpDevice = null;
	private long id = 0;
	private String name = null;
	private String description = null;
	private int loadNr = 0;
	private int period = 0;

	public PCPLoadChannel(PCPDevice pcpDevice) {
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

	public int getLoadNr() {
		return loadNr;
	}

	public void setLoadNr(int loadNr) {
		this.loadNr = loadNr;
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
