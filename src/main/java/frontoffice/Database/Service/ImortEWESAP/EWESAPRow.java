/*
 * Holds one measurement row read from an SAP export file, with its location key, label, value,
 * unit and time, plus a measurement document and position for rows of layout type 1. Fields start
 * as null or zero and are filled only through the setters. setEinheit is the only setter that
 * changes its input.
 */
package frontoffice.Database.Service.ImortEWESAP;

public class EWESAPRow {
	String technischerPlatz=null;
	String bezeichnung=null;
	double messWert=0;
	String einheit=null;
	long geraeteID=0;
	long time=0;
	/**
	 * Set by ImportEWESAPJob.readDocument to 1 when the header's second cell reads Equipment,
	 * ignoring case, and to 0 otherwise; it records which column layout filled the row.
	 */
	int type=0;
	String messbeleg=null;
	String messposition=null;
	
	public EWESAPRow(int type){
		this.type=type;
	}
	
	public String getTechnischerPlatz() {
		return technischerPlatz;
	}
	public void setTechnischerPlatz(String technischerPlatz) {
		this.technischerPlatz = technischerPlatz;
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
		// replace a broken leading character with the degree sign
		if(this.einheit!=null && this.einheit.startsWith("\ufffd"))
			this.einheit="\u00b0"+this.einheit.substring(1);
		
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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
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
	
		
}
