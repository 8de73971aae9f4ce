/*
 * Holds one row of the peak report as ready-formatted strings: time, maximum and average power,
 * total work and the count. The constructor does all the formatting, with two decimals and unit
 * suffixes taken from the medium; a null medium falls back to kW and kWh. The getters and setters
 * expose the fields as bean properties, so a bean-based report data source can read them.
 */
package frontoffice.Database.Reporting.Peak;

import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.text.NumberFormat;

public class PeakBean
{
	public String zeit = null;
	public String maximum = null;
	public String mittelwert = null;
	public String arbeitGes = null;
	public String anzahl = null;
	protected NumberFormat nfValue;
	public PeakBean(long time,double max, double avg, double work, int count,Medium medium)
	{
		String powerUnit = "kW";
		String unit  = "kWh";
		if (medium != null)
		{
			powerUnit = medium.getPowerUnit();
			unit  = medium.getUnit();
		}
		// Formats epoch milliseconds in the pattern dd.MM.yyyy HH:mm, e.g. 01.01.2011 00:00.
		zeit = DateTool.getTimeString("dd.MM.yyyy HH:mm", time);
		// For example, max 9999.0 with a null medium gives "9999" in FOFormat's two-decimal form
		// followed by " kW".
		maximum = FOFormat.formatNumber(max,2) +" "+powerUnit;
		mittelwert = FOFormat.formatNumber(avg,2) +" "+powerUnit;
		arbeitGes = FOFormat.formatNumber(work,2) +" "+unit;
		// The count is stored as text like every other field, e.g. 96 becomes "96".
		anzahl = ""+count;
	}
	public String getZeit()
	{
		return zeit;
	}
	public void setZeit(String zeit)
	{
		this.zeit = zeit;
	}
	public String getMaximum()
	{
		return maximum;
	}
	public void setMaximum(String maximum)
	{
		this.maximum = maximum;
	}
	public String getMittelwert()
	{
		return mittelwert;
	}
	public void setMittelwert(String mittelwert)
	{
		this.mittelwert = mittelwert;
	}
	public String getArbeitGes()
	{
		return arbeitGes;
	}
	public void setArbeitGes(String arbeitGes)
	{
		this.arbeitGes = arbeitGes;
	}
	public String getAnzahl()
	{
		return anzahl;
	}
	public void setAnzahl(String anzahl)
	{
		this.anzahl = anzahl;
	}
}
