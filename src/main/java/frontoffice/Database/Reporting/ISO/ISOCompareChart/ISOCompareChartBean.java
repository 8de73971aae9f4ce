package frontoffice.Database.Reporting.ISO.ISOCompareChart;

/**
 * Row of the ISO compare report; the chart itself is passed as parameter.
 */
public class ISOCompareChartBean
{
	double wert;
	double wert2;

	public ISOCompareChartBean(double wert, double wert2)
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
