package frontoffice.Database.Service.ImportPowerLine;

import frontoffice.Database.Service.FileConverter.FileMapRow;

import java.util.Date;

/**
 * A row of a PowerLine file: time (dd.MM.yyyy HH:mm:ss), COM port, name of the meter group
 * (e.g. "Stromschiene"), identifier (channel number, its first digit the hall), value and factor.
 * With a header row the columns are found by the names Zeit, Port, Name, Kennung, Wert and Faktor,
 * else they are taken in this order. A missing factor counts as 1.
 */
public class PowerLineRow {

	FileMapRow row = null;
	long time = 0;
	int port = 0;
	String name = null;
	String identifier = null;
	double value = 0;
	double factor = 1;
	boolean valid = false;

	public PowerLineRow(FileMapRow row) {
		this.row = row;
		try {
			Date d = row.getDate("Zeit", 0, "dd.MM.yyyy HH:mm:ss");
			Integer p = row.getInteger("Port", 1);
			name = row.getString("Name", 2).trim();
			identifier = row.getString("Kennung", 3).trim();
			value = row.getDouble("Wert", 4);
			Double f = row.getDoubleObject("Faktor", 5);
			if (f != null && f.doubleValue() != 0) factor = f;
			if (p != null) port = p;
			if (d != null) time = d.getTime();
			valid = time > 0 && name.length() > 0 && identifier.length() > 0;
		} catch (Exception e) {
			valid = false;
		}
	}

	public String getString(int index) {
		return row.getString(index);
	}

	public long getTime() {
		return time;
	}

	public int getPort() {
		return port;
	}

	public String getName() {
		return name;
	}

	public String getIdentifier() {
		return identifier;
	}

	public double getValue() {
		return value;
	}

	public double getFactor() {
		return factor;
	}

	public double getCorrectedValue() {
		return value * factor;
	}

	public boolean isValid() {
		return valid;
	}
}
