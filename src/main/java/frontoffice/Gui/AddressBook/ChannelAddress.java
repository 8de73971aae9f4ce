/*
 * Pairs a Channel with an Address and carries a toRemove flag that stays false until setToRemove
 * changes it; the pair itself is exposed only through getters.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Communication.Channel;

public class ChannelAddress {
	Address address = null;
	Channel channel = null;
	boolean toRemove = false;
	
	public ChannelAddress(Channel channel, Address address) {
		this.address = address;
		this.channel = channel;
	}

	public Channel getChannel() {
		return channel;
	}

	public Address getAddress() {
		return address;
	}

	public void setToRemove(boolean b) {
		toRemove = b;
	}

	public boolean toRemove() {
		return toRemove;
	}
}
