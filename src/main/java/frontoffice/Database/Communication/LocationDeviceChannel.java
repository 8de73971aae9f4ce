package frontoffice.Database.Communication;

import java.io.Serializable;

/**
 * Eine Zeile der Sicht locationdevicechannel: Kanal mit Gerät und Standort.
 */
public class LocationDeviceChannel extends LocationDevice implements Serializable {

	private static final long serialVersionUID = -6029563427407768164L;
	private Channel channel = null;

	public LocationDeviceChannel(DeviceLocation deviceLocation, Device device, Channel channel) {
		super(deviceLocation, device);
		this.channel = channel;
	}

	/** Gerät und Standort werden vom Kanal genommen. */
	public LocationDeviceChannel(Channel channel) {
		super(channel.getDevice() == null ? null : channel.getDevice().getDeviceLocation(), channel.getDevice());
		this.channel = channel;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	/** Name des Messtyps des Kanals */
	public String getMeasureType() {
		if (channel.getMeasureType() == null)
			return null;
		return channel.getMeasureType().getName();
	}
}
