package frontoffice.Gui.Analysis.PeakChart;

import frontoffice.Database.Measure.Medium;

/**
 * Jasper rows of the peak report printed from the peak chart: the report source of the peak
 * report type, fed with the data source shown in the table.
 */
public class PeakSource extends frontoffice.Database.Reporting.Peak.PeakSource
{
	public PeakSource(Medium medium, DataTableModel model)
	{
		super(medium, model.chartDataSource);
	}
}
