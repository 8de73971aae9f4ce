package frontoffice.Gui.CheckData.AddValue;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;

public class AddValuesThread extends Thread {

	AddValueFrame frame = null;
	
	Channel channel = null;
	long from = 0;
	long till = 0;
	double correct = 0;
	
	/**
	 * 
	 * @param frame
	 * @param channel
	 * @param from
	 * @param till
	 * @param correct
	 */
	public AddValuesThread(AddValueFrame frame, Channel channel, long from, long till, double correct) {
		
		this.frame = frame;
		this.channel = channel;
		this.from = from;
		this.till = till;
		this.correct = correct;
		
	
	}
		
	/**
	 * Addiert den Korrekturwert auf die Rohdaten des Kanals im gewählten Zeitraum
	 */
	public void run() {
		
		try {
			
			ChannelData v = null;

			// Data sets without data for this channel are skipped.
			for (DataSet d: channel.getDevice().dataSets(channel.getChannelNr(), from, till)) {
				
				v = d.getChannelData(channel.getChannelNr());
				if (v != null) {
					v.setCorrectedType(2);
					// The correction is added before scaling: raw 10, correction 2 and factor 0.5
					// give (10 + 2) * 0.5 = 6.
					v.setCorrectedValue((v.getValue()+ correct) * channel.getFactor());
					v.store();
				}

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Re-enables the frame's button when the run ends, also after a failed store.
			frame.setReady();
		}
		
	}
	
}
