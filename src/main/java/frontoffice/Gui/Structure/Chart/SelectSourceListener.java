/*
 * Callback that receives a chart source the user picks to add or to remove.
 */
package frontoffice.Gui.Structure.Chart;

import frontoffice.Gui.Tools.ChartDataSource;

public interface SelectSourceListener {
	
	public void addSource(ChartDataSource chartDataSource);
	public void removeSource(ChartDataSource chartDataSource);
}
