package frontoffice.Database.Reporting.ISO.ISOLimitValue;

/**
 * Row of the ISO limit value report; the chart itself is passed as parameter.
 */
public class ISOLimitValueChartBean
{
	public ISOLimitValueChartBean()
	{
	}

}
