package frontoffice.Gui.Analysis.FrequencyChart.DayView;

import frontoffice.Gui.Analysis.FrequencyChart.FQChartDataSource;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Tagesansicht of the peak-load (frequency) chart: the source's values over time with the limit
 * of the chosen lowering and the lowered curve.
 */
public class DayDialog extends JDialog
{
	private static final long serialVersionUID = -5934617170532316920L;

	TimeValueChart timeValueChart = null;

	public DayDialog(JFrame frame, FQChartDataSource source)
	{
		super(frame);
		getContentPane().setLayout(new BorderLayout());
		timeValueChart = new TimeValueChart(true, source != null ? source.getSourceName() : null);
		getContentPane().add(timeValueChart, BorderLayout.CENTER);
		if (source != null)
			timeValueChart.dataChanged(new ChartDataSource(source));
	}
}
