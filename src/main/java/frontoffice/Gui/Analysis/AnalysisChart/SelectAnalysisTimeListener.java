/*
 * Receives period changes in milliseconds, plus requests to store, print or clear.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

public interface SelectAnalysisTimeListener {
	
	public void timeChanged(long from, long till);
	public void store(String fileName);
	public void printPanel();
	public void clear();
}
