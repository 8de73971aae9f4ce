package frontoffice.Database.Reporting.PeakList;

/**
 * One object of the peak list: its sum in the report range and its highest power with the time
 * it occurred.
 */
public class PeakRow
{
	String name = null;
	double value = 0;
	String unit = null;
	double peakValue = 0;
	String powerUnit = null;
	long time = 0;

	public PeakRow(String name, double value, String unit, double peakValue, String powerUnit, long time)
	{
		this.name = name;
		this.value = value;
		this.unit = unit;
		this.peakValue = peakValue;
		this.powerUnit = powerUnit;
		this.time = time;
	}

	public String getName()
	{
		return name;
	}

	public double getValue()
	{
		return value;
	}

	public String getUnit()
	{
		return unit;
	}

	public double getPeakValue()
	{
		return peakValue;
	}

	public String getPowerUnit()
	{
		return powerUnit;
	}

	public long getTime()
	{
		return time;
	}
}
