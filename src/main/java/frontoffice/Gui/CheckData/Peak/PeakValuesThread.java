/*
 * Caps upward jumps between consecutive readings of a meter-count channel: when a reading's
 * corrected value rises more than limes above the previous one, it is rewritten and stored. Other
 * channels, and a limes of 0 or below, are left untouched, and setReady is always called at the
 * end.
 */
package frontoffice.Gui.CheckData.Peak;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;

public class PeakValuesThread extends Thread {

	PeakValueFrame frame = null;
	
	Channel channel = null;
	long from = 0;
	long till = 0;
	double limes = 0.0;

	public PeakValuesThread(PeakValueFrame frame,Channel channel,long from,long till,double limes)
	{
		this.frame=frame;
		this.channel=channel;
		this.from=from;
		this.till=till;
		this.limes=limes;
	}
	
	public void run()
	{
		try
		{
			if (channel.isMeterCount()&&(limes>0.0))
			{
				ChannelData b = null;
				ChannelData v2 = null;
				for(DataSet d:channel.getDevice().dataSets(channel.getChannelNr(), from, till))
				{
					v2 = d.getChannelData(channel.getChannelNr());
					if ((v2!=null)&&(b!=null))
					{
						double diff = v2.getCorrectedValue()-b.getCorrectedValue();
						if (diff>limes)
						{
							// correction type 4: peak value correction
							v2.setCorrectedType(4);
							// The new value is the previous corrected value + limes, e.g. 100 + 5 = 105.
							v2.setCorrectedValue(b.getCorrectedValue()+limes);
							v2.store();
						}
					}
					// b also takes null, so the reading after a gap is not compared. A capped
					// value becomes the next baseline: corrected values 100, 200, 210 with limes 5
					// become 100, 105, 110.
					b=v2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			frame.setReady();
		}
	}

}
