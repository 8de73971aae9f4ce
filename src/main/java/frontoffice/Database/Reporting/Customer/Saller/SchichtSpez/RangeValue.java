package frontoffice.Database.Reporting.Customer.Saller.SchichtSpez;

/**
 * A time range with a value, for the shift reports: start, end and their difference in ms.
 */
public class RangeValue
{
	long startTime = 0;
	long endTime = 0;
	double value = 0;

	public RangeValue(long startTime, long endTime, double value)
	{
		this.startTime = startTime;
		this.endTime = endTime;
		this.value = value;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public long getEndTime()
	{
		return endTime;
	}

	public long getTimeDif()
	{
		return endTime - startTime;
	}

	public double getValue()
	{
		return value;
	}
}
