/*
 * Receives requests to show or drop one chart data source.
 */
package frontoffice.Gui.Monitoring.ParaPanel.Chart;

public interface MSelectSourceListener {

	public void addSource(MChartDataSource c); 

	public void removeSource(MChartDataSource c); 

}
