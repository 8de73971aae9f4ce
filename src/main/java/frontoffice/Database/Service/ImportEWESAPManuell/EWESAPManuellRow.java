/*
 * Holds one measurement row as plain fields with getters and setters; numbers start at zero and
 * text at null until set. Only setEinheit changes its input, repairing a unit string whose first
 * character came out as the Unicode replacement character.
 */
package frontoffice.Database.Service.ImportEWESAPManuell;

public class EWESAPManuellRow {
	String messpunkt=null;
	String bezeichnung=null;
	double messWert=0;
	String einheit=null;
	long   geraeteID=0;
	long   time=0;
	String messbeleg=null;
	String messposition=null;
	String objektNummer=null;
	String equipment=null;
	public EWESAPManuellRow() {
		
	}
	public String getMesspunkt() {
		return messpunkt;
	}
	public void setMesspunkt(String messpunkt) {
		this.messpunkt = messpunkt;
	}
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
	public void setEinheit(String einheit) {
		this.einheit = einheit;
		// a leading replacement character stands for a mis-decoded degree sign
		if (this.einheit!=null&&this.einheit.startsWith("\uFFFD")) {
			this.einheit="°"+this.einheit.substring(1);
		}
	}
	public long getGeraeteID() {
		return geraeteID;
	}
	public void setGeraeteID(long geraeteID) {
		this.geraeteID = geraeteID;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public String getMessbeleg() {
		return messbeleg;
	}
	public void setMessbeleg(String messbeleg) {
		this.messbeleg = messbeleg;
	}
	public String getMessposition() {
		return messposition;
	}
	public void setMessposition(String messposition) {
		this.messposition = messposition;
	}
	public String getObjektNummer() {
		return objektNummer;
	}
	public void setObjektNummer(String objektNummer) {
		this.objektNummer = objektNummer;
	}
	public String getEquipment() {
		return equipment;
	}
	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}
	
}
