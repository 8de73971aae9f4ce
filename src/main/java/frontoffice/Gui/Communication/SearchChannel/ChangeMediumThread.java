/*
 * Background worker that assigns one Medium to each channel of a list and stores it. It shows the
 * device and channel name in the dialog before each store, and disposes the dialog through
 * setReady at the end.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;

public class ChangeMediumThread extends Thread {
    ChangeMediumDialog    		 dialog = null;
	DBObjectList<Channel>        channelList = null;
	Medium                       medium = null;
    boolean                      active = true;
    
	public ChangeMediumThread(ChangeMediumDialog dialog,DBObjectList<Channel>  channelList,Medium medium) {
		super("ChangeFactorThread");
		this.dialog  = dialog;
		this.channelList = channelList;
		this.medium  = medium;
	}
	public void run() {
		try {
			for (Channel channel : channelList) {
				// Checked per channel, so stopIt skips only the channels not yet reached.
				if (active==true) {
			    	dialog.setInfoText(channel.getDevice().getName()+"/"+channel.getName());
			    	channel.setMedium(medium);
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
