package frontoffice.Gui.Analysis.PeakChart;

/**
 * Receives time-range changes and action requests from a SelectTimePanel.
 */
public interface SelectTimeListener {

	public void timeChanged(long from, long till);
	public void store(String fileName);
	public void printPanel();
	public void clear();
}
