/*
 * Walks every device of every location and deletes data sets that have no channel data. It checks
 * month-long windows from the start of the previous month up to now. For each device where
 * something was deleted, it then refreshes each channel's last-data record. The frame supplies the
 * factory at construction and receives all progress text through write.
 */
package frontoffice.Gui.Test.CheckChannelData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.Calendar;

public class CheckChannelDataThread extends Thread {
	
	CheckChannelDataFrame frame=null;
	DBFactory factory=null;

	public CheckChannelDataThread(CheckChannelDataFrame frame)
	{
		this.frame=frame;
		factory=frame.getFactory();
	}

	int count=0;
	
	@Override
	public void run()
	{
		Calendar c=Calendar.getInstance();
		Calendar cT=Calendar.getInstance();
		
		long till=0;
		boolean correct=false;
		
		try {
			for(DeviceLocation dl:factory.deviceLocations())
			{
				int count=0;
				
				for(Device d:dl.devices())
				{
					// start at the first day of the previous month
					c.setTimeInMillis(System.currentTimeMillis());
					// Example: for a run during the current month, the loop below first checks the
					// previous month, then the current month from its first day, and stops once c
					// has moved past now.
					c.add(Calendar.MONTH, -1);
					c.set(Calendar.DAY_OF_MONTH, 1);
					c.set(Calendar.HOUR_OF_DAY, 0);
					
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);

					// Reset for each device; it becomes true if any window deleted a data set.
					correct=false;
					
					while(c.getTimeInMillis()<System.currentTimeMillis())
					{
						cT.setTime(c.getTime());
						cT.add(Calendar.MONTH, 1);
						till=cT.getTimeInMillis();
						
				    	frame.write("Device: "+dl.getName()+"/"+d.getName()+" From: "+DateTool.getTimeString(c.getTime())+" Till: "+DateTool.getTimeString(till)+"\r\n");
	
				    	if(correct(c.getTimeInMillis(),till,d))
				    			correct=true;
				    	
				    	c.add(Calendar.MONTH, 1);
					}
					
					if(correct)
					{
				    	frame.write("Correct Device: "+dl.getName()+"\r\n");
				    	
				    	long lastTime=0;
				    	
				    	// lastTime carries over from one channel to the next. If one channel has a
				    	// last value and the following channel has none, the following channel is
				    	// given the earlier channel's time with value 0.
				    	for(Channel channel:d.channels())
				    	{
				    		TimeValue t=channel.getLastValue(System.currentTimeMillis());
				    		if(t!=null)
				    		{
				    			lastTime=t.getTime();
				    			channel.updateLastData(channel.getChannelNr(),t.getTime(),t.getValue(),""+t.getValue());
				    		}
				    		else if(lastTime>0)
				    		{
				    			channel.updateLastData(channel.getChannelNr(), lastTime, 0.0, "0");
				    		}
				    		else
				    			FODebug.p("T null");
				    	}
					}
				}
			}
			frame.write("Ready " + count+"\r\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// deletes data sets without channel data; returns true if any were deleted
	public boolean correct(long from,long till,Device device)
	{
		boolean correct=false;
		
		try {
			
			DataSet d=null;
			DBObjectList<DataSet> list=device.dataSetsFillAll(from, till);
			
			// Takes entries from the end of the list and removes each one after visiting it, so
			// the loop ends when the list is empty. A data set is deleted only when its
			// channel-data list is empty.
			while(list.size()>0)
			{
				d=list.get(list.size()-1);
				
				if(d!=null&&d.channelDatas().size()==0)
				{
					d.forceDelete();
					if(!correct)correct=true;
				}
				list.remove(d);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return correct;
	}
}
