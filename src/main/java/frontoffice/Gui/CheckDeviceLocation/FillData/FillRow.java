/*
 * Holds one table row: a channel with its values in the data set before the gap, in the data set
 * being filled, and after the gap. FillTableModel creates one per channel whose before and after
 * values both exist, reading columns 1 to 3 from these three fields.
 */
package frontoffice.Gui.CheckDeviceLocation.FillData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;

public class FillRow {
	Channel channel = null;

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public  ChannelData getBefore() {
		return before;
	}

	public void setBefore( ChannelData before) {
		this.before = before;
	}

	public  ChannelData getChannelData() {
		return channelData;
	}

	public void setChannelData( ChannelData channelData) {
		this.channelData = channelData;
	}

	public  ChannelData getAfter() {
		return after;
	}

	public void setAfter( ChannelData after) {
		this.after = after;
	}

	 ChannelData before = null;

	 ChannelData channelData = null;

	 ChannelData after = null;


	/**
	 * Stores the references as given; FillTableModel.setValueAt edits the middle ChannelData
	 * object directly.
	 */
	public FillRow(Channel channel, ChannelData before, ChannelData channelData,
			ChannelData after) {
		this.channel = channel;
		this.before = before;
		this.channelData = channelData;
		this.after = after;
	}

}
