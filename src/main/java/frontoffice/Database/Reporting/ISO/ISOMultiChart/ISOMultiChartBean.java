package frontoffice.Database.Reporting.ISO.ISOMultiChart;

/**
 * Row of the ISO multi chart report; the chart itself is passed as parameter.
 */
public class ISOMultiChartBean
{
	public ISOMultiChartBean()
	{
	}

}
