package frontoffice.Gui.FlowChart;

/**
 * Layout cursor of the flow chart: startX is where the next leaf is placed, lastChildX the right
 * edge of the child placed last (DrawObject.initPosition centres a parent over its children).
 */
public class MyPosition {

	int startX = 0;
	int lastChildX = 0;

	public int getStartX() {
		return startX;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public int getLastChildX() {
		return lastChildX;
	}

	public void setLastChildX(int lastChildX) {
		this.lastChildX = lastChildX;
	}
}
