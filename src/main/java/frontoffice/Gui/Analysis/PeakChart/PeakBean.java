package frontoffice.Gui.Analysis.PeakChart;

import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.text.NumberFormat;

public class PeakBean {

    public String zeit = null;
    public String maximum = null;
    public String mittelwert = null;
    public String arbeitGes = null;
    public String anzahl = null;


	  /**
	   * Separat formatieren
	   */
	protected NumberFormat nfValue;

	/**
	 * A null medium leaves kW and kWh as the units. Numbers are shown with two decimals plus the
	 * unit.
	 */
	public PeakBean(long time, double max, double avg, double work, int count, Medium medium) {
		
		String powerUnit = "kW";
		String unit = "kWh";
		
		if(medium != null){
			powerUnit = medium.getPowerUnit();
			unit = medium.getUnit();
		}
		
		// Format Date/Time
		zeit = DateTool.getTimeString("dd.MM.yyyy HH:mm", time);
		maximum = FOFormat.formatNumber(max, 2) + " " + powerUnit;
		mittelwert = FOFormat.formatNumber(avg, 2) + " " + powerUnit;
		arbeitGes = FOFormat.formatNumber(work, 2) + " " + unit;
		
		// Anzahl als Text
		anzahl = count + "";
	}
	/**
	 * @return the zeit
	 */
	public String getZeit() {
		return zeit;
	}
	/**
	 * @param zeit the zeit to set
	 */
	public void setZeit(String zeit) {
		this.zeit = zeit;
	}
	/**
	 * @return the maximum
	 */
	public String getMaximum() {
		return maximum;
	}
	/**
	 * @param maximum the maximum to set
	 */
	public void setMaximum(String maximum) {
		this.maximum = maximum;
	}
	/**
	 * @return the mittelwert
	 */
	public String getMittelwert() {
		return mittelwert;
	}
	/**
	 * @param mittelwert the mittelwert to set
	 */
	public void setMittelwert(String mittelwert) {
		this.mittelwert = mittelwert;
	}
	/**
	 * @return the arbeitGes
	 */
	public String getArbeitGes() {
		return arbeitGes;
	}
	/**
	 * @param arbeitGes the arbeitGes to set
	 */
	public void setArbeitGes(String arbeitGes) {
		this.arbeitGes = arbeitGes;
	}
	/**
	 * @return the anzahl
	 */
	public String getAnzahl() {
		return anzahl;
	}
	/**
	 * @param anzahl the anzahl to set
	 */
	public void setAnzahl(String anzahl) {
		this.anzahl = anzahl;
	}
}
