package frontoffice.Database.Reporting.ISO.ISOCompareMinMax;

/**
 * Row of the ISO min/max compare report; the chart itself is passed as parameter.
 */
public class ISOCompareMinMaxChartBean
{
	double wert;
	double wert2;

	public ISOCompareMinMaxChartBean(double wert, double wert2)
	{
		this.wert = wert;
		this.wert2 = wert2;
	}

	public double getWert()
	{
		return wert;
	}

	public double getWert2()
	{
		return wert2;
	}

}
