package frontoffice.Database.ProEnergy;

import java.util.ArrayList;

/**
 * Ein Kanal eines ProEnergy-Gerätes.
 */
public class ProEnergyChannel {

	private ProEnergyDevice proEnergyDevice = null;
	private int channelNr = 0;
	private String name = null;

	public ProEnergyChannel(ProEnergyDevice proEnergyDevice, int channelNr, String name) {
		this.proEnergyDevice = proEnergyDevice;
		this.channelNr = channelNr;
		this.name = name;
	}

	public ProEnergyDevice getProEnergyDevice() {
		return proEnergyDevice;
	}

	public int getChannelNr() {
		return channelNr;
	}

	public String getName() {
		return name;
	}

	public ArrayList<ProEnergyData> proEnergyData() throws Exception {
		return proEnergyDevice.getFactory().proEnergyData(this);
	}

	public ArrayList<ProEnergyData> proEnergyData(long from, long till) throws Exception {
		return proEnergyDevice.getFactory().proEnergyData(this, from, till);
	}

	public String toString() {
		return name;
	}
}
