/*
 * Multiplies the raw value of every reading of the channel in the range by factor, resets its
 * correction type, recomputes the corrected value from the channel's offset and factor, and stores
 * it. Data sets without data for the channel are skipped, and setReady is always called at the
 * end.
 */
package frontoffice.Gui.CheckData.RawData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;

public class RawDataThread extends Thread {

	RawDataFrame frame = null;
	
	Channel channel = null;
	long from = 0;
	long till = 0;
	double factor = 0.0;

	public RawDataThread(RawDataFrame frame,Channel channel,long from,long till,double factor)
	{
		this.frame=frame;
		this.channel=channel;
		this.from=from;
		this.till=till;
		this.factor=factor;
	}
	
	public void run()
	{
		try
		{
			ChannelData v2 = null;
			for(DataSet d:channel.getDevice().dataSets(channel.getChannelNr(), from, till))
			{
				v2 = d.getChannelData(channel.getChannelNr());
				if (v2!=null)
				{
					// The stored raw value itself is scaled, so running twice with factor 2
					// quadruples it.
					v2.setValue(v2.getValue()*factor);
					// correction type 0: uncorrected
					v2.setCorrectedType(ChannelData.CORRECT_TYPE_NONE);
					// getValue is read after setValue, so the corrected value follows the scaled
					// raw value: raw 10 with factor 2, offset 1 and channel factor 0.5 gives 20,
					// then (20+1)*0.5 = 10.5.
					v2.setCorrectedValue((v2.getValue()+channel.getOffset())*channel.getFactor());
					v2.store();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			frame.setReady();
		}
	}

}
