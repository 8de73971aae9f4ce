package frontoffice.Gui.Analysis.PeakChart;

/**
 * Every Chart-View (such as a TableView or a Chart) can register with this interface at the ChartSourceHandler.<br>
 *
 */
public interface IChartSourceHandler {
	
	/**
	 * Called by the assigned ChartSourceHandler if data has changed.<br>
	 */
	public void chartSourceHandlerChanged();
}
