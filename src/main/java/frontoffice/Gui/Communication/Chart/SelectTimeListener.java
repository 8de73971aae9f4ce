/*
 * Callbacks from the time bar for a new range, saving, printing and clearing.
 */
package frontoffice.Gui.Communication.Chart;

public interface SelectTimeListener {
	public void timeChanged(long from, long till);
	
	public void store(String fileName);
	
	public void printPanel();
	
	public void clear();
}
