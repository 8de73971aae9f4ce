package frontoffice.Database.HEXIS;

import java.util.Date;

/**
 * Holds one sample: the channel it belongs to, a timestamp in epoch milliseconds and its value.
 */
public class HEXISData
{
	HEXISChannel hexisChannel=null;
	
	/// The timeStamp
	long timeStamp=0;
	/// The value
	double value=0.0;
	
	public HEXISData(HEXISChannel hexisChannel, long timeStamp, double value)
	{
		this.timeStamp=timeStamp;
		this.value=value;
		this.hexisChannel=hexisChannel;
	}

	public HEXISChannel getHEXISChannel()
	{
		return hexisChannel;
	}

//##############################################	

	/**
	 * @return Returns the timeStamp.
	 */
	public long getTimeStamp()
	{
		return timeStamp;
	}

	/**
	 * @return Returns the value.
	 */
	public double getValue()
	{
		return value;
	}
	
	
    /**
     * @return Returns the String-Representation
     */
    public String toString()
    {
    	// Date.toString formats in the JVM default time zone, e.g. "Mon Jan 05 12:00:00 CET 2015 :
    	// 3.5".
    	return new Date(timeStamp)+" : "+value;
    }
}
