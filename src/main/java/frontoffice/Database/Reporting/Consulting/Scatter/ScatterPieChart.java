package frontoffice.Database.Reporting.Consulting.Scatter;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Pie chart of a ScatterSource: one slice per value band with its share of all values.
 */
public class ScatterPieChart
{
	JFreeChart jfreechart = null;

	public ScatterPieChart(ScatterSource source)
	{
		DefaultPieDataset<String> dataset = new DefaultPieDataset<String>();
		for (ScatterBean b : source.list())
		{
			if (b.getCount() > 0) dataset.setValue(b.getName() + " " + source.getUnit(), b.getCount());
		}
		jfreechart = ChartFactory.createPieChart("H\u00e4ufigkeitsverteilung", dataset, true, false, false);
		jfreechart.setBackgroundPaint(Color.white);
		((PiePlot<?>) jfreechart.getPlot()).setBackgroundPaint(Color.white);
	}

	public BufferedImage getChart(int w, int h)
	{
		return jfreechart.createBufferedImage(w, h);
	}
}
