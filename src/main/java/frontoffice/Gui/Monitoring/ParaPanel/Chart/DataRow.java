package frontoffice.Gui.Monitoring.ParaPanel.Chart;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Diese Klasse representiert eine Zeile der Messwert-Tabelle
 * @see frontoffice.Gui.Monitoring.ParaPanel.Chart.DataTable
 */

public class DataRow {
  // Feld zum Speichern einer Messwert Pro Medium
  BigDecimal[] values = null;
  // Zeit der Messwerte
  Date time           = null;
  // Konstruktor zum initialisieren des Rowobjekts
  public DataRow(long t, int size) {
    time = new Date(t);
    // One slot per data source. Indexes must be below size, and slots never set stay null.
    values = new BigDecimal[size];
  }
  /**
   * Gibt den übergebenenen Wert als BigDecimal Objekt zurück
   * @param value
   * @return BigDecimal
   */
  public BigDecimal getBigDeci(double value){
    // Going through String.valueOf keeps the short decimal form, so 0.1 stays 0.1 instead of the
    // exact binary expansion of the double.
    return new BigDecimal(String.valueOf(value));
  }

	public BigDecimal getValue(int index) {
		return values[index];
	}

	public void setValue(int index, BigDecimal value) {
		values[index] = value;
	}

	public void setValue(int index, double value) {
		values[index] = new BigDecimal(String.valueOf(value));
	}

	public Date getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = new Date(time);
	}
}
