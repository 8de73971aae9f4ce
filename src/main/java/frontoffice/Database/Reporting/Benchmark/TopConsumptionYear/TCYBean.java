package frontoffice.Database.Reporting.Benchmark.TopConsumptionYear;

import frontoffice.Util.FOFormat;

/**
 * One branch (object) of the top consumption report: its consumption in the current and in the
 * previous year.
 */
public class TCYBean
{
	String filiale = null;
	double wertAktuellDouble = 0;
	double wertVorjahrDouble = 0;
	String unit = null;

	public TCYBean(String filiale, double wertAktuell, double wertVorjahr, String unit)
	{
		this.filiale = filiale;
		this.wertAktuellDouble = wertAktuell;
		this.wertVorjahrDouble = wertVorjahr;
		this.unit = unit;
	}

	public String getFiliale()
	{
		return filiale;
	}

	public String getWertAktuell()
	{
		return FOFormat.formatNumber(wertAktuellDouble, 2) + " " + unit;
	}

	public String getWertVorjahr()
	{
		return FOFormat.formatNumber(wertVorjahrDouble, 2) + " " + unit;
	}

	public double getWertAktuellDouble()
	{
		return wertAktuellDouble;
	}

	public double getWertVorjahrDouble()
	{
		return wertVorjahrDouble;
	}
}
