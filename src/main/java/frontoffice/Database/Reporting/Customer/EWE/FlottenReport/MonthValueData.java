/*
 * Collects one calendar year of monthly values for a single report line, fed either by a structure
 * data source or by a channel, whichever constructor was used. Callers push each TimeValue through
 * add, which files it under a month index from 0 to 11. getSum and getAVG then read that array.
 * The descriptive getters (name, unit, fuel ID, ID, sum and average flags) ask the source when it
 * is set and the channel otherwise. Each constructor sets exactly one of the two.
 */
package frontoffice.Database.Reporting.Customer.EWE.FlottenReport;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.TimeValue;

import java.util.Calendar;

public class MonthValueData 
{

	/**
	 * One slot per month, with January at 0; getSum and getAVG read only indices 0 to 11.
	 */
	double values[] = new double[13];

	StructureDataSource source = null;
	Channel channel = null;
	
	/**
	 * Counts calls to add and serves as the divisor for getAVG; it grows even when a later value
	 * overwrites a month that is already filled.
	 */
	double count = 0;
	public MonthValueData(StructureDataSource source) 
	{
		this.source = source;
	}
	public MonthValueData(Channel channel)
	{
		this.channel = channel;
	}
	public void add(TimeValue tv)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(tv.getTime());
		// each value is stored under the month before its timestamp
		c.add(Calendar.MONTH, -1);
		// Example: a value stamped 1 March lands in index 1 (February), while one stamped in
		// January shifts into the previous December and lands in index 11.
		int month = c.get(Calendar.MONTH);
		
		// Each branch assigns rather than adds, so a second value for the same month replaces the
		// first.
		if (month == 0)
		{
			values[0] = tv.getCorrectedValue();
		}
		else if (month == 1)
		{
			values[1] = tv.getCorrectedValue();
		}
		else if (month == 2)
		{
			values[2] = tv.getCorrectedValue();
		}
		else if (month == 3)
		{
			values[3] = tv.getCorrectedValue();
		}
		else if (month == 4)
		{
			values[4] = tv.getCorrectedValue();
		}
		else if (month == 5)
		{
			values[5] = tv.getCorrectedValue();
		}
		else if (month == 6)
		{
			values[6] = tv.getCorrectedValue();
		}
		else if (month == 7)
		{
			values[7] = tv.getCorrectedValue();
		}
		else if (month == 8)
		{
			values[8] = tv.getCorrectedValue();
		}
		else if (month == 9)
		{
			values[9] = tv.getCorrectedValue();
		}
		else if (month == 10)
		{
			values[10] = tv.getCorrectedValue();
		}
		else if (month == 11)
		{
			values[11] = tv.getCorrectedValue();
		}
		count ++;
	}
	public double getValue(int i)
	{
		return values[i];
	}
	public double getSum()
	{
		double sum = 0;
		for (int i = 0; i < 12; i ++)
		{
			sum += values[i];
		}
		return sum;
	}
	public double getAVG()
	{
		double sum = 0;
		for (int i = 0; i < 12; i ++)
		{
			sum += values[i];
		}
		// Divides by the number of values added, not by 12: values 10, 20 and 30 in three months
		// give 60 / 3 = 20, and with nothing added the result is 0.
		if (count > 0)
		{
			return (sum/count);
		}
		return 0;
	}
	/**
	 * Generic folder names; a structure carrying one of these, in any letter case, is labelled by
	 * its parent instead.
	 */
	String n[] = {"Aktuelle Leistung WMZ", "Betriebsdaten", "Gas", "Strom", "Temperaturen", "Volumen", "W\u00e4rme", "Waerme"};
	
	/**
	 * Example: a structure named "Gas" under "Betriebsdaten" under "Site 1" first takes its
	 * parent's name "Betriebsdaten", which the second check replaces with the grandparent's "Site
	 * 1". Without a parent, the trimmed own name is returned.
	 */
	private String getStructureName()
	{
		Structure s = source.getStructure();
		String ret = s.getName().trim();
		
		Structure parent = s.getParent();
		if (parent != null)
		{
			for (int i = 0; i < n.length; i ++)
			{
				if (ret.equalsIgnoreCase(n[i]))
				{
					ret = parent.getName();
					break;
				}
			}
			if (ret != null)
			{
				if (ret.equalsIgnoreCase("Betriebsdaten"))
				{
					if (parent.getParent() != null)
					{
						ret = parent.getParent().getName();	
					}					
				}
			}
		}
		else
		{
			return ret;
		}
		return ret;
	}
	public String getGroupName()
	{
		if (source != null)
		{
			return getStructureName(); 
		}
		
		// For channels the label is made of object number, city and street, each read from the
		// device and, when blank after trimming, from the device's location.
		String hlNumber = Toolbox.nvl(channel.getDevice().getObjectNo()).trim();
		if (hlNumber.length() == 0)
		{
			hlNumber = Toolbox.nvl(channel.getDevice().getDeviceLocation().getObjectNo()).trim();
		}
		
		
		String city = Toolbox.nvl(channel.getDevice().getCity()).trim();
		if (city.length() == 0)
		{
			city = Toolbox.nvl(channel.getDevice().getDeviceLocation().getCity()).trim(); 
		}
		
		String street = Toolbox.nvl(channel.getDevice().getStreet()).trim();
		if (street.length() == 0)
		{
			street = Toolbox.nvl(channel.getDevice().getDeviceLocation().getStreet()).trim();
		}
		
		String n = hlNumber + " " + city + " " + street;
		// Trimming removes the separators left by empty parts, e.g. an empty number and street
		// with city "Bremen" give " Bremen " and then "Bremen".
		n = Toolbox.removeDoubleSpace(n.trim());
		// Only when all three parts are empty does the label fall back to the location name and
		// the device name joined by a slash.
		if (n.length() == 0)
		{
			n = channel.getDevice().getDeviceLocation().getName() + "/" + channel.getDevice().getName();
		}
		return n;		
	}
	public String getName()
	{
		if (source != null)
		{
			return source.getName();
		}
		return channel.getName();
	}
	public String getBrennstoffID()
	{
		if (source != null)
		{
			return source.getBrennstoffID();
		}
		return channel.getBrennstoffID();
	}
	public String getUnit()
	{
		if (source != null)
		{
			return source.getUnit();
		}
		return channel.getUnit();
	}
	public long getID()
	{
		if (source != null)
		{
			return source.getID();
		}
		return channel.getid();
	}
	public boolean canSum()
	{
		if (source != null)
		{
			return source.canSum();
		}
		return channel.canSum();
	}
	public boolean canAVG()
	{
		if (source != null)
		{
			return source.canAvg();
		}
		return channel.canAvg();
	}
}
