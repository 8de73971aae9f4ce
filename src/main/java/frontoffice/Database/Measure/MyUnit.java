package frontoffice.Database.Measure;

import frontoffice.Database.DBFactory;

/**
 * A unit name as devices deliver it, with the medium it belongs to, the factor into the medium's
 * unit, the channel type and whether it is a power unit (then the caller also scales by the
 * period).
 */
public class MyUnit {

	String name = null;
	int mediumType = Medium.STROM;
	double factor = 1.0;
	int channelType = 1;
	boolean isPower = false;
	Medium medium = null;

	/** unit, medium type, factor, channel type, power unit */
	static final Object[][] UNITS = {
		{ "kWh", Medium.STROM, 1.0, 1, false }, { "Wh", Medium.STROM, 0.001, 1, false },
		{ "MWh", Medium.STROM, 1000.0, 1, false }, { "kW", Medium.STROM, 1.0, 0, true },
		{ "W", Medium.STROM, 0.001, 0, true }, { "MW", Medium.STROM, 1000.0, 0, true },
		{ "kvarh", Medium.BLINDARBEIT, 1.0, 1, false }, { "varh", Medium.BLINDARBEIT, 0.001, 1, false },
		{ "Mvarh", Medium.BLINDARBEIT, 1000.0, 1, false }, { "kvar", Medium.BLINDARBEIT, 1.0, 0, true },
		{ "var", Medium.BLINDARBEIT, 0.001, 0, true }, { "Mvar", Medium.BLINDARBEIT, 1000.0, 0, true },
		{ "kVAh", Medium.SCHEINARBEIT, 1.0, 1, false }, { "VAh", Medium.SCHEINARBEIT, 0.001, 1, false },
		{ "kVA", Medium.SCHEINARBEIT, 1.0, 0, true }, { "VA", Medium.SCHEINARBEIT, 0.001, 0, true },
		{ "m3", Medium.WASSER, 1.0, 1, false }, { "m³", Medium.WASSER, 1.0, 1, false },
		{ "m3/h", Medium.WASSER, 1.0, 0, true }, { "m³/h", Medium.WASSER, 1.0, 0, true },
		{ "l", Medium.WASSER, 0.001, 1, false }, { "Nm3", Medium.GAS, 1.0, 1, false },
		{ "Nm³", Medium.GAS, 1.0, 1, false }, { "Nm3/h", Medium.GAS, 1.0, 0, true },
		{ "Nm³/h", Medium.GAS, 1.0, 0, true }, { "°C", Medium.TEMPERATURE, 1.0, 0, false },
		{ "K", Medium.KELVIN, 1.0, 0, false }, { "V", Medium.VOLT, 1.0, 0, false },
		{ "A", Medium.AMPERE, 1.0, 0, false }, { "Hz", Medium.FREQUENZ, 1.0, 0, false },
		{ "bar", Medium.DRUCK, 1.0, 0, false }, { "No", Medium.NUMMER, 1.0, 0, false },
		{ "h", Medium.STUNDE, 1.0, 1, false }, { "t", Medium.MASSE, 1.0, 1, false },
		{ "kg", Medium.MASSE, 0.001, 1, false } };

	MyUnit(String name) {
		this.name = name;
	}

	/**
	 * Exact spelling first, then ignoring case. An unknown unit takes the medium of that unit,
	 * else electricity, with factor 1.
	 */
	public static MyUnit find(DBFactory factory, String unitName) throws Exception {
		if (unitName == null) {
			unitName = "kWh";
		}
		MyUnit ret = new MyUnit(unitName);
		Object[] row = null;
		for (Object[] u : UNITS) {
			if (u[0].equals(unitName)) {
				row = u;
				break;
			}
		}
		if (row == null) {
			for (Object[] u : UNITS) {
				if (((String) u[0]).equalsIgnoreCase(unitName)) {
					row = u;
					break;
				}
			}
		}
		if (row != null) {
			ret.mediumType = (Integer) row[1];
			ret.factor = (Double) row[2];
			ret.channelType = (Integer) row[3];
			ret.isPower = (Boolean) row[4];
			ret.medium = Medium.get(factory, ret.mediumType);
		} else {
			ret.medium = Medium.findByUnit(factory, unitName);
		}
		if (ret.medium == null) {
			ret.medium = Medium.get(factory, Medium.STROM);
		}
		return ret;
	}

	public Medium getMedium() {
		return medium;
	}

	public double getFactor() {
		return factor;
	}

	public int getChannelType() {
		return channelType;
	}

	public boolean isPower() {
		return isPower;
	}
}
