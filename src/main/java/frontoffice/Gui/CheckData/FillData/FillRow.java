/*
 * Holds one channel together with its data in three consecutive data sets (the one before, the
 * edited one and the one after), so a table row can show all three values side by side. Fields
 * start null and are set by the constructor or the setters.
 */
package frontoffice.Gui.CheckData.FillData;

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
	public ChannelData getBefore() {
		return before;
	}
	public void setBefore(ChannelData before) {
		this.before = before;
	}
	public ChannelData getChannelData() {
		return channelData;
	}
	public void setChannelData(ChannelData channelData) {
		this.channelData = channelData;
	}
	public ChannelData getAfter() {
		return after;
	}
	public void setAfter(ChannelData after) {
		this.after = after;
	}
	ChannelData before = null;
	ChannelData channelData = null;
	ChannelData after = null;
	
	public FillRow(Channel channel, ChannelData before, ChannelData channelData, ChannelData after) {
		this.channel = channel;
		this.before = before;
		this.channelData = channelData;
		this.after = after;	
		
	}
	
	

}
