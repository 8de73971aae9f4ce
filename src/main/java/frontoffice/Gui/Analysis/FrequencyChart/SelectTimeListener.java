/*
 * Callbacks a time selection panel invokes: a new time range, plus store, print, clear, day-view
 * and take-values actions.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

public interface SelectTimeListener {

	public void timeChanged(long from,long till);
	public void store(String fileName);
	public void printPanel();
	public void printReport();
	public void clear();
	public void showDayView();
	public void takeValues();
}
