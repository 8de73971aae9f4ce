package frontoffice.Database.Service.ImportMQTTClient;

import frontoffice.Util.Table.MyRow;

/**
 * A row of a serial number list: the serial number is the first column. Rows whose first column
 * is empty or contains no digit (e.g. a header) are not valid.
 */
public class MQTTRow {

	String serienNummer = null;
	boolean valid = false;

	public MQTTRow(MyRow row) {
		try {
			if (row.getMyColumn(0) != null && row.getMyColumn(0).getTextValue() != null) {
				serienNummer = row.getMyColumn(0).getTextValue().trim();
				valid = serienNummer.matches(".*\\d.*");
			}
		} catch (Exception e) {
			valid = false;
		}
	}

	public String getSerienNummer() {
		return serienNummer;
	}

	public boolean isValid() {
		return valid;
	}
}
