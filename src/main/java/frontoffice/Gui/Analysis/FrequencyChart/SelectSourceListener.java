/*
 * Receives sources from a selector: addSource shows a new one, and removeSource drops the previous
 * one.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

public interface SelectSourceListener {

	public void addSource(FQChartDataSource c);
	public void removeSource(FQChartDataSource c);
}
