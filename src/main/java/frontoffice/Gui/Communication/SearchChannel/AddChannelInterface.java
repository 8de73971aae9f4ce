/*
 * Single-method callback through which a Channel is handed to an implementing class.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;

public interface AddChannelInterface {
	public void addChannel(Channel ch);
}
