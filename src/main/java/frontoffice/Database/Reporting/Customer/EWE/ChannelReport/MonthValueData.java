/*
 * Collects one value per month for a single channel and gives its sum and its average over the
 * months that were filled. add files each TimeValue by the month of its timestamp moved back one
 * month, and a later value for the same month replaces the earlier one. The name, unit, device and
 * address come from the channel and its device, with fallbacks from the device to its location,
 * and getGroupName joins them into one label.
 */
package frontoffice.Database.Reporting.Customer.EWE.ChannelReport;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Util.Check;
import frontoffice.Util.TimeValue;

import java.util.Calendar;

public class MonthValueData
{
	/**
	 * Calendar.MONTH yields 0 to 11, so add only writes the first 12 slots and slot 12 stays 0.
	 */
	double[] values = new double[13];
	Channel channel = null;
	double count=0;
	/**
	 * Marks months that already hold a value, so that count counts distinct months rather than
	 * calls.
	 */
	boolean[] filled = new boolean[13];
	
	public MonthValueData(Channel channel)
	{
		this.channel=channel;
	}
	
	public void add(TimeValue tv)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(tv.getTime());

		// Shifting back one month files a reading under the month before its timestamp, so a March
		// timestamp lands at index 1.
		c.add(Calendar.MONTH,  -1);
		int month =c.get(Calendar.MONTH);

		// A later value for the same month overwrites the earlier one; count grows only for a newly filled month.
		if(month==0) values[0]=tv.getCorrectedValue();
		else if(month==1) values[1]=tv.getCorrectedValue();
		else if(month==2) values[2]=tv.getCorrectedValue();
		else if(month==3) values[3]=tv.getCorrectedValue();
		else if(month==4) values[4]=tv.getCorrectedValue();
		else if(month==5) values[5]=tv.getCorrectedValue();
		else if(month==6) values[6]=tv.getCorrectedValue();
		else if(month==7) values[7]=tv.getCorrectedValue();
		else if(month==8) values[8]=tv.getCorrectedValue();
		else if(month==9) values[9]=tv.getCorrectedValue();
		else if(month==10) values[10]=tv.getCorrectedValue();
		else if(month==11) values[11]=tv.getCorrectedValue();

		if(!filled[month])
		{
			filled[month]=true;
			count++;
		}
	}
	
	/**
	 * Indexes 0 to 11 are months, an unfilled month reads as 0, and an index outside 0 to 12
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public double getValue(int i)
	{
		return values[i];
	}
	
	public double getSum()
	{
		double sum=0;
		// Unfilled months are 0, so they add nothing to the sum.
		for(int i=0;i<12;i++)
		{
			sum+=values[i];
		}
		return sum;
	}
	
	public double getAVG()
	{
		double sum=0;
		for(int i=0;i<12;i++)
		{
			sum+=values[i];
		}
		
		// Divides by the number of months filled, not the number of add calls. For example, 10 and
		// then 20 for March gives a sum of 20 and an average of 20.
		if(count>0) return sum/count;
		
		return 0;
		
	}

	public String getName()
	{
		return channel.getName();
	}
	
	public Channel getChannel()
	{
		return channel;
	}
	public String getUnit()
	{
		return channel.getUnit();
	}
	
	public Device getDevice()
	{
		return channel.getDevice();
	}
	
	public boolean canSum()
	{
		return channel.canSum();
	}
	public boolean canAVG()
	{
		return channel.canAvg();
	}
	
	/**
	 * The lookup tries the location's object number, then the device's, then the location name,
	 * and moves on whenever Check.isEmpty reports the value empty.
	 */
	public String getObjectNo()
	{
		String ret = channel.getDevice().getDeviceLocation().getObjectNo();
		
		if(Check.isEmpty(ret))
		{
			ret =channel.getDevice().getObjectNo();
		}
		
		if(Check.isEmpty(ret))
		{
			ret = channel.getDevice().getDeviceLocation().getName();
		}
		return ret;
	}
	
	/**
	 * City and street are each added after a space only when found, so "A1" with city "X" and no
	 * street gives "A1 X".
	 */
	public String getGroupName()
	{
		String ret = getObjectNo();
		
		
		String city = getCity(channel);
		if(city!=null) ret +=" "+city;
		
		String street = getStreet(channel);
		if(street!=null) ret +=" "+street;
		

		return ret;
	}
	
	public String getCity(Channel channel)
	{
		String city = null;
		try
		{
			// A city on the device wins if it is non-blank after trimming; otherwise the
			// location's city is used.
			if(channel.getDevice().getCity()!=null&&channel.getDevice().getCity().trim().length()>0)
			{	
				city = channel.getDevice().getCity().trim();
			}
			else if(channel.getDevice().getDeviceLocation().getCity()!=null&&channel.getDevice().getDeviceLocation().getCity().trim().length()>0)
			{
				city = channel.getDevice().getDeviceLocation().getCity().trim();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return city;
		

	}
	
	public String getStreet(Channel channel)
	{
		String street = null;
		try
		{
			// Same precedence as getCity: a non-blank street on the device, then the location's
			// street, or null on failure.
			if(channel.getDevice().getStreet()!=null&&channel.getDevice().getStreet().trim().length()>0)
			{	
				street = channel.getDevice().getStreet().trim();
			}
			else if(channel.getDevice().getDeviceLocation().getStreet()!=null&&channel.getDevice().getDeviceLocation().getStreet().trim().length()>0)
			{
				street = channel.getDevice().getDeviceLocation().getStreet().trim();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return street;
		

	}

}
