/*
 * Callbacks a time-selection panel uses to report range, period and display changes, and requests
 * to store, print or save.
 */
package frontoffice.Gui.Communication.ChannelChart;

public interface SelectTimeListener {

	public void timeChanged(long from, long till);

	public void periodChanged(int period);

	public void store(String directory);
	
	public void printPanel();
	
	public void saveTable();

	public void prognoseChanged(boolean showPrognose);
	
	public void powerChanged(boolean showPower);
}
