package frontoffice.Gui.Structure.Chart;

import frontoffice.Gui.Common.ChartDataSource;

/**
 * Receives the sources chosen or dropped in SelectSourcePanel.
 */
public interface SelectSourceListener {
	
	public void addSource(ChartDataSource chartDataSource);
	public void removeSource(ChartDataSource chartDataSource);
}
