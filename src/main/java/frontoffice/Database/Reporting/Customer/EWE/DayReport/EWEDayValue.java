/*
 * Holds one row of the day report: a timestamp in milliseconds, the corrected meter count at that
 * time, and the consumption since the previous reading, which defaults to 0.
 */
package frontoffice.Database.Reporting.Customer.EWE.DayReport;

public class EWEDayValue
{
	long date=0;
	double meterCount=0;
	double value=0;

	public long getDate()
	{
		return date;
	}

	public void setDate(long date)
	{
		this.date = date;
	}

	public double getMeterCount()
	{
		return meterCount;
	}

	public void setMeterCount(double meterCount)
	{
		this.meterCount = meterCount;
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}
}
