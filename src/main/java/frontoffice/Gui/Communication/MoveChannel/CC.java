package frontoffice.Gui.Communication.MoveChannel;

/**
 * One entry of the channel mapping of the automatic move: source channel number to target channel
 * number.
 */
public class CC {

	int source = 0;
	int target = 0;

	public CC(int source, int target) {
		this.source = source;
		this.target = target;
	}

	public int getSource() {
		return source;
	}

	public int getTarget() {
		return target;
	}

	public String toString() {
		return source + "->" + target;
	}
}
