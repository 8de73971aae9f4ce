package frontoffice.Database.Reporting.DataStat;

/**
 * Data volume of one device: location, name, first and last data time and the number of values.
 * The day averages spread the count over the days between first and last.
 */
public class DataStatObject
{
	String location = null;
	String name = null;
	long from = 0;
	long till = 0;
	long count = 0;

	public DataStatObject(String location, String name, long from, long till, long count)
	{
		this.location = location;
		this.name = name;
		this.from = from;
		this.till = till;
		this.count = count;
	}

	public String getLocation()
	{
		return location;
	}

	public String getName()
	{
		return name;
	}

	public long getFrom()
	{
		return from;
	}

	public long getTill()
	{
		return till;
	}

	public long getCount()
	{
		return count;
	}

	/**
	 * Days between first and last value, at least one.
	 */
	double getDays()
	{
		double days = (till - from) / 86400000.0;
		return days < 1 ? 1 : days;
	}

	public double getCountDayAVG()
	{
		return count / getDays();
	}

	/**
	 * The amount counts 10000 values as one unit, as the report's amount column does.
	 */
	public double getMengeDayAVG()
	{
		return count / 10000.0 / getDays();
	}
}
