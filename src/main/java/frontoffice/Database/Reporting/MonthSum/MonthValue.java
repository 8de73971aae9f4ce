package frontoffice.Database.Reporting.MonthSum;

/**
 * The value of one month (date = start of the month).
 */
public class MonthValue
{
	long date = 0;
	double value = 0;

	public MonthValue(long date, double value)
	{
		this.date = date;
		this.value = value;
	}

	public long getDate()
	{
		return date;
	}

	public double getValue()
	{
		return value;
	}
}
