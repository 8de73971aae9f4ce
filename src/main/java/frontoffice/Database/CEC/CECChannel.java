package frontoffice.Database.CEC;

import java.util.ArrayList;

/**
 * Ein Kanal eines CEC-Puffers mit seiner Kanal-ID als Kanalnummer.
 */
public class CECChannel {

	private CECDevice cecDevice = null;
	private String name = null;
	private int channelNr = 0;

	public CECChannel(CECDevice cecDevice, String name, int channelNr) {
		this.cecDevice = cecDevice;
		this.name = name;
		this.channelNr = channelNr;
	}

	public CECDevice getCECDevice() {
		return cecDevice;
	}

	public String getName() {
		return name;
	}

	public int getChannelNr() {
		return channelNr;
	}

	public ArrayList<CECData> cecData() throws Exception {
		return cecDevice.getFactory().cecData(this);
	}

	public ArrayList<CECData> cecData(long from, long till) throws Exception {
		return cecDevice.getFactory().cecData(this, from, till);
	}

	public String toString() {
		return name;
	}
}
