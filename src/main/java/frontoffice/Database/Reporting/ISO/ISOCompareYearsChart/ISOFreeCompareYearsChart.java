package frontoffice.Database.Reporting.ISO.ISOCompareYearsChart;

import frontoffice.Util.TimeValue;

import java.awt.Color;
import java.awt.Font;
import java.text.DateFormatSymbols;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Bar chart of an ISOCompareYearsChartSource: one category per month, one series per year.
 */
public class ISOFreeCompareYearsChart
{
	JFreeChart jfreechart = null;

	public ISOFreeCompareYearsChart(ISOCompareYearsChartSource source)
	{
		String[] months = new DateFormatSymbols().getShortMonths();
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// The categories follow the months of the newest range, so the axis starts with the
		// report's first month.
		ArrayList<ArrayList<TimeValue>> lists = source.dataLists();
		for (int i = 0; i < lists.size(); i++)
		{
			for (TimeValue t : lists.get(i))
			{
				dataset.addValue(t.getValue(), source.getName(i), months[ISOCompareYearsChartSource.getMonth(t)]);
			}
		}
		jfreechart = ChartFactory.createBarChart(null, null, source.getYLabel(), dataset, PlotOrientation.VERTICAL,
				true, true, false);
		jfreechart.setBackgroundPaint(Color.white);
		CategoryPlot plot = jfreechart.getCategoryPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setRangeGridlinePaint(Color.lightGray);
		BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator());
		renderer.setDefaultItemLabelsVisible(source.showChartValues());
		renderer.setDefaultItemLabelFont(new Font("SansSerif", Font.PLAIN, 9));
		for (int i = 0; i < lists.size(); i++)
		{
			renderer.setSeriesPaint(i, source.getColor(i));
		}
	}

	public JFreeChart getJFreeChart()
	{
		return jfreechart;
	}
}
