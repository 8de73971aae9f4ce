package frontoffice.Gui.Communication.MoveChannel;

import frontoffice.Database.Communication.Channel;

/**
 * A pair of the automatic move: the data of the source channel go to the target channel.
 */
public class CopyObject {

	Channel source = null;
	Channel target = null;

	public CopyObject(Channel source, Channel target) {
		this.source = source;
		this.target = target;
	}

	public Channel getSource() {
		return source;
	}

	public Channel getTarget() {
		return target;
	}
}
