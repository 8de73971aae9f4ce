package frontoffice.Gui.Analysis.AnalysisChart.Chart;

import frontoffice.Database.Common.AnalysesData;
import frontoffice.Gui.Analysis.AnalysisChart.AnalysisDataSource;
import frontoffice.Util.TimeValue;

import java.awt.Component;
import java.util.ArrayList;

import org.jfree.chart.ChartPanel;

/**
 * Hoechstwerte of an analysis: the monthly peak power before and after the lowering as steps,
 * drawn with the address-book time chart.
 */
public class TimeValueChart extends frontoffice.Gui.AddressBook.Chart.TimeValueChart
{
	private static final long serialVersionUID = 7345128704981611702L;

	String chartTitle = null;

	public TimeValueChart(boolean zeroLine, String title)
	{
		super(zeroLine, title);
		chartTitle = title;
	}

	/**
	 * title of the chart; kept when the data changes
	 */
	public void setTitle(String title)
	{
		chartTitle = title;
		for (Component c : getComponents())
		{
			if (c instanceof ChartPanel)
				((ChartPanel) c).getChart().setTitle(title);
		}
	}

	/**
	 * the current and the changed power of each month, one value at the month's start
	 */
	public void dataChanged(AnalysisDataSource analysisDataSource)
	{
		ArrayList<TimeValue> current = new ArrayList<TimeValue>();
		ArrayList<TimeValue> changed = new ArrayList<TimeValue>();
		for (AnalysesData d : analysisDataSource.values())
		{
			current.add(new TimeValue(d.getMonth(), d.getCurrentPower()));
			changed.add(new TimeValue(d.getMonth(), d.getChangedPower()));
		}
		String unit = analysisDataSource.getSourceObject() != null ? analysisDataSource.getSourceObject().getPowerUnit() : "kW";
		clear();
		addValuesStairs("Ist-Leistung", unit, current);
		addValuesStairs("Neu-Leistung", unit, changed);
		setTitle(chartTitle);
		validate();
	}
}
