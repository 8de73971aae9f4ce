/*
 * Receives the chosen time range and the save, print and clear requests.
 */
package frontoffice.Gui.Monitoring.ParaPanel.Chart;

public interface SelectTimeListener {

	public void timeChanged(long from,long till);
	public void store(String fileName);
	public void printPanel();
	public void clear();
}
