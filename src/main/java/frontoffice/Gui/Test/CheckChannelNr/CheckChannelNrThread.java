/*
 * Scans every device of every location and compares the channel numbers found in its stored
 * channel data with the device's channels. For numbers that have no channel, it either reports
 * them or deletes their data. The active flag, cleared by stopIt, is checked between devices and
 * between channel numbers, so the frame can end the scan early.
 */
package frontoffice.Gui.Test.CheckChannelNr;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;

import java.util.ArrayList;
import java.util.Calendar;

public class CheckChannelNrThread extends Thread {
	
	CheckChannelNrFrame frame=null;
	DBFactory factory=null;
	boolean active=true;
	boolean delete=false;

	public CheckChannelNrThread(CheckChannelNrFrame frame,boolean delete)
	{
		this.frame=frame;
		this.delete=delete;
		factory=frame.getFactory();
	}

	int count=0;

	
	@Override
	public void run()
	{
		try {
			Calendar c=Calendar.getInstance();

			c.setTimeInMillis(System.currentTimeMillis());
			c.add(Calendar.MONTH, -3);
			// Cutoff set three months before now, compared against each device's check time.
			long t=c.getTimeInMillis();
			
			for(DeviceLocation dl:factory.deviceLocations())
			{
				if(!active)break;

				for(Device d:dl.devices())
				{
					if(!active)break;
					// reset the check time so every device gets checked
					d.setChannelCheckTime(0);
					if(d.getChannelCheckTime()<t)
					{
						frame.write("Device: "+dl.getName()+"/"+d.getName()+"\r\n");
						check(d);
						d.setChannelCheckTime(System.currentTimeMillis());
						count++;
					}
				}
			}
			frame.write("Ready " + count+"\r\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void check(Device device)
	{
		try {
			ArrayList<Integer> channelNrList=ChannelData.getChannelNrs(device);
			
			Channel channel=null;
			
			for(Integer channelNr : channelNrList)
			{
				if(!active)return;

				channel=device.getChannel(channelNr);

				// A null channel means this number has no channel on the device, so its stored
				// data has no owner.
				if(channel==null)
				{
					if(delete)
					{
						write("Delete ChannelNr: "+channelNr+"\r\n");
						if(!active)return;

						// Removes all channel data for this device id and channel number, then
						// stamps the device's check time.
						device.getDBFactory().deleteChannelDatas(device.getid(), channelNr);
						device.setChannelCheckTime(System.currentTimeMillis());
					}
					else
					{
						write("ChannelNr: "+channelNr+"\r\n");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopIt() {
		active=false;
	}

	public void write(String text) {
		// Falls back to debug output when no frame is attached.
		if(frame!=null)
			frame.write(text);
		else
			FODebug.println(text);
	}
}
