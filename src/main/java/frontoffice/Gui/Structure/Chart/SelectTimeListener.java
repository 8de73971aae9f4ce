/*
 * Callback for time-range changes and for store, print and clear requests.
 */
package frontoffice.Gui.Structure.Chart;

public interface SelectTimeListener {
	public void timeChanged(long beginTime, long endTime);
	public void store(String templatename);
	public void printPanel();
	public void clear();
}
