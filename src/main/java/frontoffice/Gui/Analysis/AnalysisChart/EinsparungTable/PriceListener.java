package frontoffice.Gui.Analysis.AnalysisChart.EinsparungTable;

/**
 * Told when the power price (Leistungspreis) of the analysis changes.
 */
public interface PriceListener
{
	public void setPrice(double price);
}
