package frontoffice.Database.Reporting.Customer.Saller.SchichtSpez;

/**
 * One shift in the report range: shift number (1..3), start and end.
 */
public class SchichtRange
{
	int schichtNr = 0;
	long startTime = 0;
	long endTime = 0;

	public SchichtRange(int schichtNr, long startTime, long endTime)
	{
		this.schichtNr = schichtNr;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public int getSchichtNr()
	{
		return schichtNr;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public long getEndTime()
	{
		return endTime;
	}

	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}
}
