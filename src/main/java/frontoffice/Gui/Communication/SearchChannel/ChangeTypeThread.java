/*
 * Background worker that writes one channel type to each channel of a list and stores it. The type
 * is Channel.TYPE_METERCOUNT if the flag was set, otherwise 0. It reports each device and channel
 * name to the dialog and disposes the dialog after the loop.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;

public class ChangeTypeThread extends Thread {
    ChangeTypeDialog    		 dialog = null;
	DBObjectList<Channel>        channelList = null;
	boolean               isMeterCount = false;
    /**
     * Cleared by stopIt and tested once per channel, so stopping skips the channels not yet
     * reached.
     */
    boolean                      active = true;
    
	public ChangeTypeThread(ChangeTypeDialog dialog,DBObjectList<Channel>  channelList, boolean isMeterCount) {
		super("ChangeFactorThread");
		this.dialog  = dialog;
		this.channelList = channelList;
		this.isMeterCount  = isMeterCount;
	}
	public void run() {
		try {
			for (Channel channel : channelList) {
				if (active==true) {
			    	dialog.setInfoText(channel.getDevice().getName()+"/"+channel.getName());
			    	// 1 = meter count, 0 = plain value
			    	if (isMeterCount==true) {
			    		channel.setType(Channel.TYPE_METERCOUNT);
			    	} else {
			    		channel.setType(0);
			    	}
			    	channel.store();
				}
			}
			dialog.setReady();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void stopIt() {
		active = false;
	}
}
