/*
 * Callbacks from the time selection panel: a new time range, saving to a file, printing, and
 * clearing.
 */
package frontoffice.Gui.Measure.ChartFrame;

public interface SelectTimeListener 
{
	public void timeChanged(long from,long till);
	public void store(String fileName);
	public void printPanel();
	public void clear();
}
