package frontoffice.Gui.Reporting.Design.Objects;

import frontoffice.Database.DBFactory;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Report element "BarChart": one bar per hour, day or month of the range (see
 * DesignChart.getPeriod) with the source's summed values.
 */
public class DesignBarChart extends DesignChart
{
	private static final long serialVersionUID = 3186720187357419632L;

	public DesignBarChart(DBFactory dbFactory, boolean designMode)
	{
		super(dbFactory, designMode);
	}

	public int getType()
	{
		return DesignObjectType.TYPE_BARCHART;
	}

	protected JFreeChart createChart(long from, long till) throws Exception
	{
		int period = getPeriod(from, till);
		TimeValueInterface source = getSource(period);
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		String format = getPeriodFormat(period);
		for (TimeValue t : source.timeValues(period, from, till))
			dataset.addValue(t.getValue(), source.getName(), DateTool.getTimeString(format, t.getTime() - 1));
		JFreeChart c = ChartFactory.createBarChart(title, "", source.getUnit(), dataset, PlotOrientation.VERTICAL,
				false, false, false);
		((CategoryPlot) c.getPlot()).getRenderer().setSeriesPaint(0, color);
		return c;
	}
}
