package frontoffice.Database.HEXIS;

import java.util.ArrayList;

/**
 * Eine Variable (FISVAR) einer HEXIS-Tabelle.
 */
public class HEXISChannel {

	private HEXISDevice hexisDevice = null;
	private String name = null;

	public HEXISChannel(HEXISDevice hexisDevice, String name) {
		this.hexisDevice = hexisDevice;
		this.name = name;
	}

	public HEXISDevice getHEXISDevice() {
		return hexisDevice;
	}

	public String getName() {
		return name;
	}

	/**
	 * Die Zahl am Ende des Namens, z. B. "ZAEHLER12" ergibt 12; ohne Zahl 0.
	 */
	public int getChannelNr() {
		int ret = 0;
		if (name != null) {
			int p = name.length();
			while (p > 0 && Character.isDigit(name.charAt(p - 1)))
				p--;
			if (p < name.length()) {
				try {
					ret = Integer.parseInt(name.substring(p));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	public ArrayList<HEXISData> hexisData() throws Exception {
		return hexisDevice.getFactory().hexisData(this);
	}

	public ArrayList<HEXISData> hexisData(long from, long till) throws Exception {
		return hexisDevice.getFactory().hexisData(this, from, till);
	}

	public String toString() {
		return name;
	}
}
