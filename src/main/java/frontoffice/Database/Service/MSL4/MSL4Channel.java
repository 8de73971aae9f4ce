package frontoffice.Database.Service.MSL4;

import frontoffice.Database.json.JSONObject;

/**
 * A channel of an MSL4 device as the device lists it: channel number, name, unit, factor and
 * period.
 */
public class MSL4Channel {

	MSL4Device msl4Device = null;
	int channelNr = 0;
	String name = null;
	String unit = null;
	double factor = 1;
	int period = 0;

	public MSL4Channel(MSL4Device msl4Device, JSONObject o) {
		this.msl4Device = msl4Device;
		channelNr = o.optInt("channelnr", 0);
		name = o.optString("name", "Kanal " + channelNr);
		unit = o.optString("unit", "");
		factor = o.optDouble("factor", 1.0);
		period = o.optInt("period", msl4Device.getPeriod());
	}

	public MSL4Device getMSL4Device() {
		return msl4Device;
	}

	public int getChannelNr() {
		return channelNr;
	}

	public String getName() {
		return name;
	}

	public String getUnit() {
		return unit;
	}

	public double getFactor() {
		return factor;
	}

	public int getPeriod() {
		return period;
	}
}
