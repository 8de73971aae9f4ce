/*
 * Background worker that writes the same factor and offset to each channel of a list and stores
 * it. Before each channel it shows the device and channel name in the dialog, and it closes the
 * dialog when the loop ends.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;

public class ChangeFactorThread extends Thread {
    ChangeFactorDialog    		 dialog = null;
	DBObjectList<Channel>        channelList = null;
    double                factor = 0;
    double                offset = 0;
    /**
     * Cleared by stopIt and checked once per channel, so a stop takes effect from the next channel
     * on.
     */
    boolean               active = true;
    
	public ChangeFactorThread(ChangeFactorDialog dialog,DBObjectList<Channel>  channelList,double factor,double offset) {
		super("ChangeFactorThread");
		this.dialog  = dialog;
		this.channelList = channelList;
		this.factor  = factor;
		this.offset  = offset;
	}
	public void run() {
		try {
			for (Channel channel : channelList) {
				if (active==true) {
			    	dialog.setInfoText(channel.getDevice().getName()+"/"+channel.getName());
			    	channel.setFactor(factor);
			    	channel.setOffset(offset);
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
