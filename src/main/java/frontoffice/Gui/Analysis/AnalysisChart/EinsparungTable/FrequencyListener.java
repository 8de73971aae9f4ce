package frontoffice.Gui.Analysis.AnalysisChart.EinsparungTable;

/**
 * Takes the lowering chosen in the peak-load (frequency) chart back into the cell (col, row) it
 * was opened for: the lowering in percent and how many values it cuts.
 */
public interface FrequencyListener
{
	public void takeLowering(Integer lowering, int limesCount, int col, int row);
}
