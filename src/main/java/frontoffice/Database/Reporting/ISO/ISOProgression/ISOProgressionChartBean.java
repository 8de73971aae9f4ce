package frontoffice.Database.Reporting.ISO.ISOProgression;

/**
 * Row of the ISO progression report; the chart itself is passed as parameter.
 */
public class ISOProgressionChartBean
{
	public ISOProgressionChartBean()
	{
	}

}
