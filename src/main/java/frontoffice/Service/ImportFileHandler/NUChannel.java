package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Measure.Medium;

/**
 * A channel of a name/unit file: number and name from the header, medium from the unit.
 */
public class NUChannel {

	int channelNr = 0;
	String name = null;
	Medium medium = null;

	public NUChannel(int channelNr, String name) {
		this.channelNr = channelNr;
		this.name = name;
	}

	public int getChannelNr() {
		return channelNr;
	}

	public String getName() {
		return name;
	}

	public Medium getMedium() {
		return medium;
	}

	public void setMedium(Medium medium) {
		this.medium = medium;
	}
}
