package frontoffice.Database.Reporting.MSCONS;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;

import java.util.ArrayList;

/**
 * A device with the selected channels that belong to it: one MSCONS document each.
 */
public class DeviceChannel
{
	Device device = null;
	ArrayList<Channel> channelList = new ArrayList<Channel>();

	public DeviceChannel(Device device, Channel channel)
	{
		this.device = device;
		channelList.add(channel);
	}

	public void addChannel(Channel channel)
	{
		channelList.add(channel);
	}
}
