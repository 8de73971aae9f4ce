package frontoffice.Database.Reporting.Consulting.MonthCost;

import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Bar chart of the average daily costs per weekday (MonthCostSource).
 */
public class MonthCostChart
{
	static final String[] DAYS = { "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag", "Sonntag" };

	JFreeChart jfreechart = null;

	public MonthCostChart(TimeValueInterface object, long from, long till)
	{
		MonthCostSource source = new MonthCostSource(object, from, till);
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		for (int i = 0; i < 7; i++)
		{
			dataset.addValue(source.getAVG(i), "", DAYS[i]);
		}
		jfreechart = ChartFactory.createBarChart("Durchschnitt pro Wochentag", null, "[" + source.getUnit() + "]",
				dataset, PlotOrientation.VERTICAL, false, true, false);
		jfreechart.setBackgroundPaint(Color.white);
		CategoryPlot plot = jfreechart.getCategoryPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setRangeGridlinePaint(Color.lightGray);
	}

	public BufferedImage getChart(int w, int h)
	{
		return jfreechart.createBufferedImage(w, h);
	}
}
