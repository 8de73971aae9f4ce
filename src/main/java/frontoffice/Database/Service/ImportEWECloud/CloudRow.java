package frontoffice.Database.Service.ImportEWECloud;

import frontoffice.Util.Table.MyRow;

/**
 * One row of a cloud info sheet. The fields are read once, from fixed column positions, when the
 * row is constructed.
 */
public class CloudRow {
	MyRow 		row=null;
	boolean 	valid=false;
	String 		bezeichnungSAP	=null;
	String 		hlNummer		=null;
	String 		eqNummer		=null;
	String 		zaehlerNummer	=null;
	String 		abnahmeStellenID=null;
	String 		aob				=null;
	String 		malo			=null;
	String      serienNummer    =null;
	public CloudRow(MyRow row) {
		this.row=row;
		init();
	}
	/**
	 * A value counts only if it has at least one non-whitespace character, so null, "" and "  "
	 * all count as missing.
	 */
	public boolean isOK(String v) {
		if (v!=null&&v.trim().length()>0) {
			return true;
		}
		return false;
	}
	public void init() {
		// Columns 0-2 and 9-13 are read and 3-8 are skipped. Any exception while reading leaves
		// the row invalid instead of aborting the file.
		try {
			bezeichnungSAP=row.getMyColumnEmptyOK(0).getTextValue();
			hlNummer=row.getMyColumnEmptyOK(1).getTextValue();
			eqNummer=row.getMyColumnEmptyOK(2).getTextValue();	
			zaehlerNummer=row.getMyColumnEmptyOK(9).getTextValue();	
			abnahmeStellenID=row.getMyColumnEmptyOK(10).getTextValue();	

			aob=row.getMyColumnEmptyOK(11).getTextValue();	
			malo=row.getMyColumnEmptyOK(12).getTextValue();
			serienNummer=row.getMyColumnEmptyOK(13).getTextValue();	
			// Only these four fields are required. The SAP name, AOB, MALO and serial number may
			// be empty.
			if (isOK(hlNummer) && isOK(eqNummer) && isOK(zaehlerNummer) && isOK(abnahmeStellenID)) {
				valid=true;
			}
		} catch (Exception e) {
			valid=false;
			e.printStackTrace();
		}

	}
	/**
	 * @return the valid
	 */
	public boolean isValid() {
		return valid;
	}
	/**
	 * @param valid the valid to set
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	/**
	 * @return the bezeichnungSAP
	 */
	public String getBezeichnungSAP() {
		return bezeichnungSAP;
	}
	/**
	 * @param bezeichnungSAP the bezeichnungSAP to set
	 */
	public void setBezeichnungSAP(String bezeichnungSAP) {
		this.bezeichnungSAP = bezeichnungSAP;
	}
	/**
	 * @return the hlNummer
	 */
	public String getHLNummer() {
		return hlNummer;
	}
	/**
	 * @param hlNummer the hlNummer to set
	 */
	public void setHLNummer(String hlNummer) {
		this.hlNummer = hlNummer;
	}
	/**
	 * @return the eqNummer
	 */
	public String getEQNummer() {
		return eqNummer;
	}
	/**
	 * @param eqNummer the eqNummer to set
	 */
	public void setEQNummer(String eqNummer) {
		this.eqNummer = eqNummer;
	}
	/**
	 * @return the zaehlerNummer
	 */
	public String getZaehlerNummer() {
		return zaehlerNummer;
	}
	/**
	 * @param zaehlerNummer the zaehlerNummer to set
	 */
	public void setZaehlerNummer(String zaehlerNummer) {
		this.zaehlerNummer = zaehlerNummer;
	}
	/**
	 * @return the abnahmeStellenID
	 */
	public String getAbnahmeStellenID() {
		return abnahmeStellenID;
	}
	/**
	 * @param abnahmeStellenID the abnahmeStellenID to set
	 */
	public void setAbnahmeStellenID(String abnahmeStellenID) {
		this.abnahmeStellenID = abnahmeStellenID;
	}
	/**
	 * @return the aob
	 */
	public String getAOB() {
		return aob;
	}
	/**
	 * @param aob the aob to set
	 */
	public void setAOB(String aob) {
		this.aob = aob;
	}
	/**
	 * @return the malo
	 */
	public String getMALO() {
		return malo;
	}
	/**
	 * @param malo the malo to set
	 */
	public void setMALO(String malo) {
		this.malo = malo;
	}
	/**
	 * @return the serienNummer
	 */
	public String getSerienNummer() {
		return serienNummer;
	}
	/**
	 * @param serienNummer the serienNummer to set
	 */
	public void setSerienNummer(String serienNummer) {
		this.serienNummer = serienNummer;
	}
}
