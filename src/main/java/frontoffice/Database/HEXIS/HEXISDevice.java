/*
 * Represents one device table by its name and reaches the database through the factory that
 * created it. The device number is parsed from the digits after the last "Value" in the name. The
 * channel list is fetched from the factory and sorted in place by channel number.
 */
package frontoffice.Database.HEXIS;

import frontoffice.Database.FODebug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HEXISDevice
{
	HEXISFactory factory=null;
	String name=null;
	
	public HEXISDevice(HEXISFactory factory,String name)
	{
		this.factory=factory;
		this.name=name;		
	}

//#####################################

	public String getName()
	{
		return name;
	}
	
    public String toString()
    {
    	return name;
    }
    
    public HEXISFactory getFactory()
    {
    	return factory;
    }
    
    /**
     * Takes the text after the last "Value" and parses it, so "T_GAL_NValue12" gives 12. A name
     * without "Value", a name starting with it, or a tail that is not an integer gives 0. A null
     * name is caught and also gives 0.
     */
    public int getDeviceNr()
    {
    	int ret=0;
    	int p=0;
    	try
    	{
    		p=name.lastIndexOf("Value");
    	}
    	catch (Exception ex1)
    	{
    		FODebug.println("NAME: "+name);
    		p=0;
    	}
    	if (p>0)
    	{
    		String s = name.substring(p+5);
    		try
    		{
    			ret = Integer.parseInt(s);
    		}
    		catch (NumberFormatException ex)
    		{
    			ex.printStackTrace();
    		}
    	}
    	return ret;
    }
 
	/**
	 * Channels come unsorted from the factory query, so they are ordered here before being
	 * returned.
	 */
	public ArrayList<HEXISChannel> hexisChannels() throws Exception
	{
		ArrayList<HEXISChannel> list = factory.ogpChannels(this);
		sortByTime(list);
		return list;
	}
	
	/**
	 * sort the ArrayList by increasing channel numbers
	 * 
	 * @param list The ArrayList to sort
	 */
	public static synchronized void sortByTime(ArrayList<HEXISChannel> list)
	{
        // Orders channels by ascending getChannelNr, and Collections.sort is stable, so equal
        // numbers keep their query order.
        Comparator<HEXISChannel> myComparator = new Comparator<HEXISChannel>() 
       {
	          public int compare(HEXISChannel o1, HEXISChannel o2) 
	          {
	        	  int result=0;
	        	  result=o1.getChannelNr()-o2.getChannelNr();
                  return result;
	          } // END Compare
       };  //END Comparator()

        Collections.sort(list, myComparator);
	}  //END sortByTime
}
