/*
 * Turns one spreadsheet row of text cells into numeric degree-day values for a single timestamp.
 * The constructor stores its inputs, then init reads three cells at fixed offsets from startIndex
 * through getDouble. getDouble accepts decimal commas and falls back to 0.0 on any parse or index
 * failure. A row counts as valid only when init completes and the time exceeds 1000000000. The
 * average fields and temperaturHeiztage stay 0.0 unless a setter fills them later.
 */
package frontoffice.Gui.GradTag;

import java.util.ArrayList;

public class CityRow {
	long   time = 0;

    /*
Gradtagzahl Des Tages
Heizgradtage
Temperatur
Temperatur_Heiztage
Gradtagzahl_AVG
Heizgradtage_AVG
Temperatur_AVG
Temperatur_Heiztage_AVG
     */

	protected double  gradtagzahl = 0.0;
	protected double  heizgradtage = 0.0;
	protected double  temperatur = 0.0;
	protected double  temperaturHeiztage = 0.0;
	protected double  gradtagzahlAVG = 0.0;
	protected double  heizgradtageAVG = 0.0;
	protected double  temperaturAVG = 0.0;
	protected double  temperaturHeiztageAVG = 0.0;

	CityData     cityData  = null;
	/**
	 * Source cells, read only by getDouble at positions relative to startIndex.
	 */
	ArrayList<String>  excelRow = null;
	int          startIndex = 0;
	boolean      valid = false;

	public CityRow(CityData cityData,long time,ArrayList<String> excelRow,int startIndex) {
		this.cityData = cityData;
		this.time=time;
		this.excelRow=excelRow;
		this.startIndex = startIndex;
		try {
			init();
			// If init throws, control jumps past this check, so valid stays false.
			if (time>1000000000) {
				valid = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init() throws Exception {
		gradtagzahl 		 = getDouble(0);
		heizgradtage 		 = getDouble(1);
		temperatur 			 = getDouble(6);
	}

	public double getDouble(int pos) {
		double ret = 0.0;
		try {
			// Example: startIndex 2 and pos 1 read cell 3, where "3,5" becomes "3.5" and parses to
			// 3.5. A missing cell or non-numeric text prints a stack trace and returns 0.0.
			ret = Double.parseDouble(excelRow.get(startIndex+pos).replace(',', '.'));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getGradtagzahl() {
		return gradtagzahl;
	}

	public void setGradtagzahl(double gradtagzahl) {
		this.gradtagzahl = gradtagzahl;
	}

	public double getHeizgradtage() {
		return heizgradtage;
	}

	public void setHeizgradtage(double heizgradtage) {
		this.heizgradtage = heizgradtage;
	}

	public double getTemperatur() {
		return temperatur;
	}

	public void setTemperatur(double temperatur) {
		this.temperatur = temperatur;
	}

	public double getTemperaturHeiztage() {
		return temperaturHeiztage;
	}

	public void setTemperaturHeiztage(double temperaturHeiztage) {
		this.temperaturHeiztage = temperaturHeiztage;
	}

	public double getGradtagzahlAVG() {
		return gradtagzahlAVG;
	}

	public void setGradtagzahlAVG(double gradtagszahlAVG) {
		this.gradtagzahlAVG = gradtagszahlAVG;
	}

	public double getHeizgradtageAVG() {
		return heizgradtageAVG;
	}

	public void setHeizgradtageAVG(double heizgradtageAVG) {
		this.heizgradtageAVG = heizgradtageAVG;
	}

	public double getTemperaturAVG() {
		return temperaturAVG;
	}

	public void setTemperaturAVG(double temperaturAVG) {
		this.temperaturAVG = temperaturAVG;
	}

	public double getTemperaturHeiztageAVG() {
		return temperaturHeiztageAVG;
	}

	public void setTemperaturHeiztageAVG(double temperaturHeiztageAVG) {
		this.temperaturHeiztageAVG = temperaturHeiztageAVG;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

}
