package frontoffice.Database.Reporting.Customer.OVE;

/**
 * One finished line of the OVE CSV export with the time and channel it is sorted by.
 */
public class OVELine
{
	long time = 0;
	String channelName = null;
	String text = null;

	public OVELine(long time, String channelName, String text)
	{
		this.time = time;
		this.channelName = channelName;
		this.text = text;
	}

	public long getTime()
	{
		return time;
	}

	public String getChannelName()
	{
		return channelName;
	}

	public String getText()
	{
		return text;
	}
}
