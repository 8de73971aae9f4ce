/*
 * Receives AnalysisDataSource objects to add or to remove.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

public interface SelectAnalysisSourceListener {
	
	public void addSource(AnalysisDataSource source);
	public void removeSource(AnalysisDataSource source);
	
}
