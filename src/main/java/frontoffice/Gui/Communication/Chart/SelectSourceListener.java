/*
 * Callbacks that receive a channel source chosen for or dropped from display.
 */
package frontoffice.Gui.Communication.Chart;

import frontoffice.Gui.Tools.ChartDataSource;

public interface SelectSourceListener {
	public void addSource(ChartDataSource c);
	public void removeSource(ChartDataSource c);
}
