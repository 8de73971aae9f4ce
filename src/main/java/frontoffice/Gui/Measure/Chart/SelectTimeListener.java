/*
 * Callbacks for changes to a chosen time range, period and display options, and for requests to
 * store, print or save.
 */
package frontoffice.Gui.Measure.Chart;

public interface SelectTimeListener {
	public void timeChanged(long fromTime, long tillTime);

	public void periodChanged(int period);

	public void store(String title);

	public void printPanel();

	public void saveTable();

	public void prognoseChanged(boolean showPrognose);

	public void powerChanged(boolean showPower);

}
