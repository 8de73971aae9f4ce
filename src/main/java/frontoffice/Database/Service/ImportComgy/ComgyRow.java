/*
 * Holds one parsed Comgy spreadsheet row: a timestamp in milliseconds, a label, a measured value
 * and a unit.
 */
package frontoffice.Database.Service.ImportComgy;

public class ComgyRow {
	String bezeichnung=null;
	double messWert=0d;
	/**
	 * No setter exists here, so the unit stays "kWh" unless code in this package assigns the
	 * field.
	 */
	String einheit="kWh";
    long time=0l;
    
	public String getBezeichnung() {
		return bezeichnung;
	}
	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}
	
	public double getMessWert() {
		return messWert;
	}
	public void setMessWert(double messWert) {
		this.messWert = messWert;
	}

	public String getEinheit() {
		return einheit;
	}

	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	
}
