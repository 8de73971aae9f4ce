/*
 * Plots an object's power values against the time of day as a JFreeChart scatter chart, shown
 * inside a Swing panel or rendered to an image by getChart. The constructor loads the power values
 * for the requested range, takes the unit from the object's medium, and builds the chart from
 * createDataset before wrapping it in a ChartPanel. checkTime can later add the times of the first
 * and last loaded values to the title. ReportScatter only calls the constructor and getChart.
 */
package frontoffice.Database.Reporting.Consulting.Scatter;

import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.MediumColor;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class ScatterChart extends JPanel
{
	XYPointerAnnotation annotation1 = null;

	XYPointerAnnotation annotation2 = null;

	private static final long serialVersionUID = -3858274809953145386L;

	JFreeChart jfreechart = null;

	XYPlot xyplot = null;

	TimeSeriesCollection timeSeriesCollection = null;

	int coloredLineNumber = 0;

	BorderLayout borderLayout1 = new BorderLayout();

	String unit = null;

	ChartPanel chartpanel = null;

	ArrayList<TimeValue> valueList = null;

	Medium medium = null;

	MediumColor mediumColor = null;

	/**
	 * Milliseconds. The multiplication uses 1000L so the seconds value is widened to long before
	 * it is multiplied.
	 */
	long period = 0;

	TimeChangeListener timeChangeListener = null;

	ArrayList<TimeValue> myValueList = null;

	TimeValueInterface object = null;

	TimeSeries timeseries = null;

	Font font = new Font("Arial", Font.BOLD, 12);

	Font titleFont = new Font("Arial", Font.BOLD, 14);

	String title = "Streugrafik";

	public ScatterChart(TimeValueInterface object, long from, long till)
	{
		mediumColor = new MediumColor();
		this.object = object;
		// The list order matters: checkTime takes the first and last entries as the time span.
		valueList = object.powerTimeValues(from, till);
		medium = object.getMedium();
		unit = medium.getPowerUnit();
		period = object.getPeriod() * 1000L;
		setLayout(borderLayout1);
		createChart();
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		this.add(chartpanel, BorderLayout.CENTER);
	}

	private ScatterDataset createDataset()
	{
		// x is the hour plus the quarter-hour index times 0.25, in the default time zone; 14:37
		// gives 37 / 15 = 2, so x = 14.5. Hole values are skipped, and item only advances for
		// values that are kept, so the dataset indices stay consecutive.
		ScatterDataset dataset = new ScatterDataset();
		int item = 0;
		int hour = 0;
		int min = 0;

		// x: time of day in hours, rounded down to quarter hours
		for (TimeValue t : valueList)
		{
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(t.getTime());
			hour = c.get(Calendar.HOUR_OF_DAY);
			min = c.get(Calendar.MINUTE);
			min = min / 15;
			if (!t.isHoleValue)
			{
				dataset.setX(item, new Double(hour) + new Double(min) * 0.25);
				dataset.setY(item++, t.getValue());
			}
		}
		return dataset;
	}

	private void createChart()
	{

		timeSeriesCollection = new TimeSeriesCollection();
		// No legend, tooltips on, no URLs. The y-axis label includes the medium's power unit.
		jfreechart = ChartFactory.createScatterPlot(
				"Streugrafik", "Zeit", "Leistung [" + unit + "]", createDataset(),
				PlotOrientation.VERTICAL, false, true, false);

		xyplot = (XYPlot) jfreechart.getPlot();
		xyplot.setNoDataMessage("NO DATA");
		// The cast relies on createScatterPlot installing a line-and-shape renderer.
		XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) xyplot
				.getRenderer();
		renderer.setSeriesOutlinePaint(0, Color.black);
		renderer.setUseOutlinePaint(true);
		NumberAxis domainAxis = (NumberAxis) xyplot.getDomainAxis();
		// Zero is not forced into the time axis, so it spans only the hours present in the data.
		domainAxis.setAutoRangeIncludesZero(false);

		domainAxis.setTickMarkInsideLength(0.0f);
		domainAxis.setTickMarkOutsideLength(2.0f);

		NumberAxis rangeAxis = (NumberAxis) xyplot.getRangeAxis();
		rangeAxis.setTickMarkInsideLength(0.0f);
		rangeAxis.setTickMarkOutsideLength(2.0f);

		// A single 1.0 tick unit gives one tick mark per hour on the time axis.
		TickUnits units = new TickUnits();
		units.add(new NumberTickUnit(1.0d));
		domainAxis.setStandardTickUnits(units);

		if (title != null)
		{
			// Replaces the default title with a bold 14 pt one carrying the same text.
			this.jfreechart.setTitle(new TextTitle(this.title, titleFont));
		}
		jfreechart.setBackgroundPaint(Color.white);

		xyplot = (XYPlot) jfreechart.getPlot();
		xyplot.setBackgroundPaint(java.awt.Color.white);
		xyplot.setDomainGridlinePaint(Color.black);
		xyplot.setRangeGridlinePaint(Color.black);
		xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);
		xyplot.setRangeZeroBaselineVisible(true);

		xyplot.getRangeAxis(0).setTickLabelFont(font);
		xyplot.getRangeAxis(0).setLabelPaint(Color.black);

		xyplot.getDomainAxis().setLabelPaint(Color.black);

		renderer.setDefaultItemLabelFont(font);
		renderer.setDefaultLegendTextFont(font);
		renderer.setSeriesItemLabelFont(0, font);
		renderer.setDefaultItemLabelFont(font);

	}

	public void checkTime()
	{
		String s = "";
		// With no values, the title and the axes are left unchanged.
		if (valueList.size() > 0)
		{
			Date dMin = new Date(valueList.get(0).getTime());
			Date dMax = new Date(valueList.get(valueList.size() - 1).getTime());

			s = " "
					+ DateTool.getTimeString("dd.MM.yyyy HH:mm", dMin.getTime())
					+ " - "
					+ DateTool.getTimeString("dd.MM.yyyy HH:mm", dMax.getTime());
			this.jfreechart.setTitle(new TextTitle(this.title + s, titleFont));

			// The domain axis built in createChart is a NumberAxis, so its range changes here only
			// if a DateAxis has been put in its place.
			if (xyplot.getDomainAxis(0) instanceof DateAxis)
			{
				DateAxis a = (DateAxis) xyplot.getDomainAxis(0);

				a.setAutoRange(false);
				a.setMinimumDate(dMin);
				a.setMaximumDate(dMax);
			}

		}
	}

	public BufferedImage getChart(int w, int h)
	{
		// Renders at the requested size, independent of the panel's preferred size of 500×300.
		BufferedImage img = jfreechart.createBufferedImage(w, h);
		return img;
	}
}
