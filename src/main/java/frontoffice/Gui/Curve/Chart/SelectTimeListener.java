/*
 * Callbacks from the time-selection panel to its owner: range or period changes and print, store
 * and save requests.
 */
package frontoffice.Gui.Curve.Chart;

public interface SelectTimeListener
{
	public void timeChanged(long from, long till);
	
	public void periodChanged(int period);
	
	public void store(String fileName);
	
	public void printPanel();
	
	public void saveTable();
}
