package frontoffice.Database.Reporting.Consulting.MonthCost;

import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Bar chart of the daily costs of a DaySource, one bar per day.
 */
public class DayCostChart
{
	JFreeChart jfreechart = null;

	public DayCostChart(DaySource daySource)
	{
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		for (TimeValue t : daySource.values())
		{
			// A day value is stamped at the end of its day.
			dataset.addValue(t.getValue(), "", DateTool.getTimeString("dd.MM.", t.getTime() - 1000));
		}
		jfreechart = ChartFactory.createBarChart("Tageswerte", null, "[" + daySource.getUnit() + "]", dataset,
				PlotOrientation.VERTICAL, false, true, false);
		jfreechart.setBackgroundPaint(Color.white);
		CategoryPlot plot = jfreechart.getCategoryPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setRangeGridlinePaint(Color.lightGray);
		plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_90);
	}

	public BufferedImage getChart(int w, int h)
	{
		return jfreechart.createBufferedImage(w, h);
	}
}
