package frontoffice.Database.Reporting.ISO.ISOBarStackChart;

/**
 * Row of the ISO stacked bar report (value and start time); the chart itself is passed as parameter.
 */
public class ISOBarStackChartBean
{
	double wert;
	long from;

	public ISOBarStackChartBean(double wert, long from)
	{
		this.wert = wert;
		this.from = from;
	}

	public double getWert()
	{
		return wert;
	}

	public long getFrom()
	{
		return from;
	}

}
