package frontoffice.Gui.Analysis.PeakChart;

/**
 * Receives sources from SelectSourcePanel; the previous source is removed before each new one is
 * added.
 */
public interface SelectSourceListener {

	public void addSource(PeakChartDataSource c);
	public void removeSource(PeakChartDataSource c);
}
