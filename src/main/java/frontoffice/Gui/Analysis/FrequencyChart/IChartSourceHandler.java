/*
 * Declares one no-argument callback, chartSourceHandlerChanged, for parties notified by a chart
 * source handler.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

public interface IChartSourceHandler {

	public void chartSourceHandlerChanged();
}
