/*
 * Callback that receives a pair of time values when a selection changes.
 */
package frontoffice.Gui.QR;

public interface SelectTimeListener {
	public void timeChanged(long time, long time2);
}
