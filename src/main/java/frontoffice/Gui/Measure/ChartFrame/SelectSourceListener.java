/*
 * Callback from the source list, fired when one chart data source should be added or removed.
 */
package frontoffice.Gui.Measure.ChartFrame;

import frontoffice.Gui.Tools.ChartDataSource;

public interface SelectSourceListener {

	public void addSource(ChartDataSource c);
	public void removeSource(ChartDataSource c);
	
}
