/*
 * Builds a JFreeChart stacked bar chart inside a Swing panel from the measure objects of an
 * ISOBarStackChartSource. Each measure object becomes one series and each of its time values one
 * category. The constructor must call createDataset before createChart, because the dataset pass
 * records the longest series length that createChart uses to choose the axis font. Category labels
 * come from getText, which turns a numeric time slot into a weekday, week or month label according
 * to the source's period. The finished chart can be shown in the panel, rendered to a bitmap or
 * handed out through getJFreeChart.
 */
package frontoffice.Database.Reporting.ISO.ISOBarStackChart;

import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class ISOBarStackChart extends JPanel
{
	private static final long serialVersionUID = 4405883843825114978L;
	JFreeChart jfreechart = null;
	JPanel chartpanel = null;
	ISOBarStackChartSource isoBarStackChartSource = null;
	long from = 0, till = 0;
	Font font = new Font("SansSerif ", Font.BOLD, 12);
	String intervall = null;
	/**
	 * Length of the longest value list, set by createDataset. Above 7, createChart switches the
	 * domain axis to the 8-point font.
	 */
	int maxLength = 0;

	double min1 = Double.MAX_VALUE;
	double max1 = Double.MIN_VALUE;
	double min2 = Double.MAX_VALUE;
	double max2 = Double.MIN_VALUE;
	boolean showChartValues = false;

	public ISOBarStackChart(ISOBarStackChartSource isoBarChartSource)
	{
		isoBarStackChartSource = isoBarChartSource;
		intervall = MeasurePos.getPeriodName(isoBarChartSource.getPeriod());
		showChartValues = isoBarChartSource.showChartValues();
		CategoryDataset dataset = createDataset();
		createChart(dataset);
		chartpanel = new ChartPanel(jfreechart);
		add(chartpanel, BorderLayout.CENTER);
	}

	private CategoryDataset createDataset()
	{
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		ArrayList<TimeValue> list = null;
		int digits = 1;
		String d = null;

		// Drop the decimal place when any rounded value is longer than six characters
		for (MeasureObject measureObject : isoBarStackChartSource.measureObjects())
		{
			list = measureObject.values();
			for (TimeValue t : list)
			{
				// A value that rounds to 12345.7 prints as seven characters and switches every
				// series to whole numbers. 1234.5 prints as six and keeps one decimal, while
				// -1234.5 is seven again.
				d = "" + FOFormat.round(t.getValue(), 1);
				if(d.length() > 6)
				{
					digits = 0;
				}
			}
		}

		for (MeasureObject measureObject : isoBarStackChartSource.measureObjects())
		{
			list = measureObject.values();
			// Only recorded here; createChart reads maxLength later.
			if (list.size() > maxLength)
			{
				maxLength = list.size();
			}
			for (TimeValue t : list)
			{
				FODebug.p("Time:" + t.getTime() + " ret:" + DateTool.getTimeString(measureObject.getFrom()));
				// The series name is the row key and the label text the column key. A repeated
				// name/label pair overwrites the earlier value instead of adding another segment.
				dataset.addValue(FOFormat.round(t.getValue(), digits), measureObject.getName(),
						getText((int) t.getTime()));
			}
		}

		return dataset;
	}

	/**
	 * The label depends on the source's period. Day periods give the weekday short name, using
	 * Calendar's numbering where 1 is Sunday, except for time types 3 and 7, which keep the
	 * number. Week periods give "Woche n". Month periods give the short month name, with time used
	 * as Calendar's 0-based month, so 0 is January. Any other period keeps the plain number.
	 */
	public String getText(int time)
	{
		String ret = "" + time;
		Calendar c = Calendar.getInstance();

		int timeType = isoBarStackChartSource.getTimeType();

		if (isoBarStackChartSource.getPeriod() == 86400 && (timeType == 3 || timeType == 7))
		{
			ret = "" + time;
		}
		else if(isoBarStackChartSource.getPeriod() == 86400)
		{
			// Only the weekday name is read from c, so the current week it still holds does not
			// matter.
			c.set(Calendar.DAY_OF_WEEK, time);
			ret = DateTool.getTimeString("EEE", c.getTime());
		}
		else if(isoBarStackChartSource.getPeriod() == 604800)
		{
			ret = "Woche " + time;
		}
		else if(isoBarStackChartSource.getPeriod() == 2592000)
		{
			// Day 1 is set before the month so that the current day cannot overflow; on the 31st,
			// setting month 1 would otherwise roll on into March.
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.MONTH, time);
			ret = DateTool.getTimeString("MMM", c.getTime());
		}
		return ret;
	}

	/**
	 * Renders the built chart to a bitmap of the requested size without using the panel.
	 */
	public BufferedImage getChart(int w, int h)
	{
		BufferedImage img = jfreechart.createBufferedImage(w, h);
		return img;
	}

	/**
	 * When the source has no y-axis label, "<unit> pro <period name>" is used instead. Value
	 * labels on the bars appear only when showChartValues is set, and each series gets a standard
	 * label generator.
	 */
	private JFreeChart createChart(final CategoryDataset dataset)
	{
		String yLabel = isoBarStackChartSource.getYLabel();
		if (yLabel == null)
		{
			yLabel = isoBarStackChartSource.getUnit() + " pro " + MeasurePos.getPeriodName(isoBarStackChartSource.getPeriod());
		}
		jfreechart = ChartFactory.createStackedBarChart(null, "", yLabel, dataset, PlotOrientation.VERTICAL,
				true, true, false);
		jfreechart.setBackgroundPaint(Color.white);
		jfreechart.setBackgroundPaint(Color.white);
		CategoryPlot plot = (CategoryPlot) jfreechart.getPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setRangeGridlinePaint(Color.white);
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		plot.setBackgroundPaint(Color.white);
		plot.setAxisOffset(new RectangleInsets(0D, 0D, 0D, 0D));
		StackedBarRenderer renderer = (StackedBarRenderer) plot.getRenderer();
		renderer.setDrawBarOutline(false);
		renderer.setDefaultItemLabelsVisible(showChartValues);
		jfreechart.setPadding(new RectangleInsets(0D, 0D, 0D, 0D));
		for(int i=0; i< isoBarStackChartSource.measureObjects().size(); i++)
		{
			renderer.setSeriesItemLabelGenerator(i , new StandardCategoryItemLabelGenerator());
		}

		Font font2 = new Font("Arial ", Font.PLAIN, 8);
		plot.getDomainAxis().setLowerMargin(0.03);
		plot.getDomainAxis().setUpperMargin(0.03);
		if (maxLength > 7)
		{
			plot.getDomainAxis().setTickLabelFont(font2);
		}
		else
		{
			plot.getDomainAxis().setTickLabelFont(font);
		}

		plot.getRangeAxis().setTickLabelFont(font);
		plot.getRangeAxis().setLabelPaint(Color.black);
		plot.getDomainAxis().setLabelPaint(Color.black);

		// The second call replaces the first, so value labels use the 8-point font.
		renderer.setDefaultItemLabelFont(font);
		renderer.setDefaultItemLabelFont(font2);

		return jfreechart;
	}

	public JFreeChart getJFreeChart()
	{
		return jfreechart;
	}
}
