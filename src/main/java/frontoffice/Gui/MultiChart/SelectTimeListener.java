/*
 * Callbacks through which the range dialog reads, reports and closes its selection.
 */
package frontoffice.Gui.MultiChart;

public interface SelectTimeListener {

	public String getParentName();

	public void selectChangeTime(long from, long till);

	public void closeSelectTime();

	public long getFrom();

	public long getTill();
}
