package frontoffice.Database.Reporting.ISO.ISOCompareTwo;

/**
 * Row of the ISO two-object compare report; the chart itself is passed as parameter.
 */
public class ISOCompareTwoChartBean
{
	double wert;
	double wert2;

	public ISOCompareTwoChartBean(double wert, double wert2)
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
