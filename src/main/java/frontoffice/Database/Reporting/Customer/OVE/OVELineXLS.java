package frontoffice.Database.Reporting.Customer.OVE;

/**
 * One meter reading of the OVE Excel export: time, channel text, value, device name and channel
 * number.
 */
public class OVELineXLS
{
	long time = 0;
	String channelName = null;
	double value = 0;
	String deviceName = null;
	int channelNr = 0;

	public OVELineXLS(long time, String channelName, double value, String deviceName, int channelNr)
	{
		this.time = time;
		this.channelName = channelName;
		this.value = value;
		this.deviceName = deviceName;
		this.channelNr = channelNr;
	}

	public long getTime()
	{
		return time;
	}

	public String getChannelName()
	{
		return channelName;
	}

	public double getValue()
	{
		return value;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public int getChannelNr()
	{
		return channelNr;
	}
}
