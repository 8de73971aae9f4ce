/*
 * Builds a Swing panel that shows a JFreeChart line chart comparing several series of time values
 * from an ISOCompareMinMaxChartSource, with horizontal Min and Max reference lines. The
 * constructor reads the list and interval label from the source, then createDataset fills a
 * category dataset. While doing so it stores the value bounds (min, max) and the longest series
 * length (maxLength) in fields. createChart reads those fields to fix the y-axis range and pick
 * the tick-label font size, so createDataset must run first. getText turns a numeric time slot
 * into a column label according to the source period, and the finished chart stays in the
 * jfreechart field for getChart and getJFreeChart.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareMinMax;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.awt.BasicStroke;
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
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.ui.LengthAdjustmentType;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYDataset;

public class ISOCompareMinMaxChart extends JPanel {

	private static final long serialVersionUID = 4405883843825114978L;
	JFreeChart jfreechart = null;
	JPanel chartpanel = null;
	ArrayList<ISOCompareMinMaxChartBean> myList = null;
	ISOCompareMinMaxChartSource isoBarChartSource = null;
	long from = 0;
	long till = 0;
	Font font = new Font("SansSerif ", Font.BOLD, 12);
	String intervall = null;
	/**
	 * Length of the longest series; createChart switches the domain tick labels to a smaller font
	 * when it exceeds 20.
	 */
	int maxLength = 0;
	/**
	 * min starts at Double.MAX_VALUE so the first value always replaces it; max starts at 0, so
	 * with all-negative data and a negative source maximum the upper bound stays 0.
	 */
	double min = Double.MAX_VALUE;
	double max = 0;

	public ISOCompareMinMaxChart(ISOCompareMinMaxChartSource isoBarChartSource) {
		this.isoBarChartSource = isoBarChartSource;
		try {
			// A failure here is only printed and construction continues.
			myList = isoBarChartSource.createList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		intervall = isoBarChartSource.getIntervall();
		// Must come before createChart, because it fills min, max and maxLength, which the axis
		// range and fonts depend on.
		CategoryDataset dataset = createDataset();
		JFreeChart jfreechart = createChart(dataset);
		chartpanel = new ChartPanel(jfreechart);
		this.add(chartpanel, BorderLayout.CENTER);
	}

	private CategoryDataset createDataset() {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		String series = null;
		int i=0;

		int time = 0;
		int minTime = 999999;
		int maxTime = 0;
		for (ArrayList<TimeValue> list : isoBarChartSource.dataLists()) {
			// Series names are looked up by list position, and the same position is used in
			// createChart for strokes and for the three source colours.
			series = isoBarChartSource.getName(i);
			if (maxLength < list.size())
				maxLength = list.size();			
			for (TimeValue t : list) {
				time = (int) t.getTime();
				// The column key is the label from getText, so points of different series with the
				// same time share a column; a repeated label within one series overwrites the
				// earlier value.
				dataset.addValue(t.getCorrectedValue(), series,getText(time));
				
				// Grenzen konstruieren
				if(t.getCorrectedValue()<min) {
					min=t.getCorrectedValue();
				}
				if(t.getCorrectedValue()>max) {
					max=t.getCorrectedValue();
				}

				// Grenzen der Achse 
				if(time<minTime) {
					minTime=time;
				}
				if(time>maxTime) {
					maxTime=time;
				}

			}
			i++;
		}
		// The source thresholds widen the bounds so both markers fall inside the axis; for
		// example, data spanning 10 to 20 with a source minimum of 5 gives min 5.
		if(isoBarChartSource.getMinValue()<min) {
			min=isoBarChartSource.getMinValue();
		}
		if(isoBarChartSource.getMaxValue()>max) {
			max=isoBarChartSource.getMaxValue();
		}
		return dataset;
	}
	
	public String getText(int time) {		
		String ret = "" + time;
		Calendar c = Calendar.getInstance();
		// The period is in seconds, and for hourly data a time of 7 gives the label "07"; periods
		// not matched here keep the plain number as label.
		if(isoBarChartSource.getPeriod()==3600) {
			c.set(Calendar.HOUR_OF_DAY, time);
			ret = DateTool.getTimeString("HH", c.getTime());
		} else if(isoBarChartSource.getPeriod()==86400) {
			// Calendar.DAY_OF_WEEK counts from 1 for Sunday, and the short weekday name follows
			// the default locale.
			c.set(Calendar.DAY_OF_WEEK,time);
			ret = DateTool.getTimeString("EEE", c.getTime());
		} else if(isoBarChartSource.getPeriod()==604800) {
			ret = "Woche " + time;			
		} else if(isoBarChartSource.getPeriod()==2592000) {
			// Setting the day to 1 before the month keeps a current date such as the 31st from
			// rolling into the next month; Calendar.MONTH is zero-based, so time 0 gives January.
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.MONTH, time);
			ret = DateTool.getTimeString("MMM", c.getTime());
			FODebug.p("Time:" + time + " ret:" + ret);
		}
		
		return ret;		
	}

	private JFreeChart createChart(CategoryDataset dataset) {
		String yLabel = isoBarChartSource.getYLabel();
		// Falls back to the unit when the source gives no explicit y label.
		if(yLabel==null) {
			yLabel = isoBarChartSource.getUnit();
		}
		jfreechart = ChartFactory.createLineChart(null, // chart
				// title
				intervall, // domain axis label
				yLabel, // range axis label
				dataset, // data
				PlotOrientation.VERTICAL, // orientation
				true, // include legend
				true, // tooltips
				false // urls
				);
		jfreechart.setBackgroundPaint(Color.white);

		// get a reference to the plot for further customisation...
		CategoryPlot plot = (CategoryPlot) jfreechart.getPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		plot.setBackgroundPaint(Color.white);
		plot.setAxisOffset(new RectangleInsets(0, 0, 0, 0));
		
		// Farben
		plot.getRenderer().setSeriesPaint(0, isoBarChartSource.getColor1());
		plot.getRenderer().setSeriesPaint(1, isoBarChartSource.getColor2());
		plot.getRenderer().setSeriesPaint(2, isoBarChartSource.getColor3());

		// change the auto tick unit selection to integer units only...
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		
		// Die Skalierung der Y-Achse
		// jetzt kostruierte Grenzen
		rangeAxis.setAutoRange(false);
		// The fixed range adds 10 percent of the span on each side, so min 5 and max 25 give a
		// span of 20 and an axis from 3 to 27.
		double range = Math.abs(max-min);
		rangeAxis.setRange(min-(range*0.1), max+(range*0.1));

		// The cast holds because createLineChart installs a LineAndShapeRenderer.
		LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer();
		renderer.setDefaultShapesVisible(true);
		renderer.setDrawOutlines(true);
		renderer.setUseFillPaint(true);
		renderer.setDefaultFillPaint(Color.white);

		int i =0;
		// Sets one outline stroke and line stroke per data list, using the same index order as the
		// series in createDataset.
		for (ArrayList<TimeValue> list : isoBarChartSource.dataLists()) {
			renderer.setSeriesOutlineStroke(i, new BasicStroke(5.0f));
			renderer.setSeriesStroke(i, new BasicStroke(3.0f));
			i++;
		}

		// The Min line sits at the source minimum, and its label is anchored to the top-left so
		// the text is drawn above the line.
		Marker threshold = new ValueMarker(isoBarChartSource.getMinValue());
		threshold.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		threshold.setPaint(Color.black);
		threshold.setStroke(new BasicStroke(2.0f));
		threshold.setLabel("Min");
		threshold.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
		threshold.setLabelPaint(Color.black);
		threshold.setLabelAnchor(RectangleAnchor.TOP_LEFT);
		threshold.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
		plot.addRangeMarker(threshold);
		
		// The Max line uses the same styling as the Min line but sits at the source maximum.
		Marker maxMarker = new ValueMarker(isoBarChartSource.getMaxValue());
		maxMarker.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		maxMarker.setPaint(Color.black);
		maxMarker.setStroke(new BasicStroke(2.0f));
		maxMarker.setLabel("Max");
		maxMarker.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
		maxMarker.setLabelPaint(Color.black);		
		maxMarker.setLabelAnchor(RectangleAnchor.TOP_LEFT);
		maxMarker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
		plot.addRangeMarker(maxMarker);
		
		Font font2 = new Font("SansSerif ", Font.BOLD, 10);
		// Die Achsen
		if(maxLength > 20) {
			plot.getDomainAxis().setTickLabelFont(font2);						
		} else {
			plot.getDomainAxis().setTickLabelFont(font);			
		}
		plot.getRangeAxis().setTickLabelFont(font);
		plot.getRangeAxis().setLabelPaint(Color.black);
		plot.getDomainAxis().setLabelPaint(Color.black);

		// Fonts 
		renderer.setDefaultItemLabelFont(font);
		renderer.setDefaultLegendTextFont(font);
		renderer.setDefaultItemLabelFont(font);
		return jfreechart;
	}

	/**
	 * Builds an XY variant with a numeric time axis: integer x ticks, and auto-ranging that
	 * neither forces nor sticks to zero.
	 */
	private JFreeChart createChart1(XYDataset dataset) {

		jfreechart = ChartFactory.createXYLineChart(null, // chart
				// title
				"Zeit", // x axis label
				isoBarChartSource.getUnit(), // y axis label
				dataset, // data
				PlotOrientation.VERTICAL, // orientation
				true, // include legend
				true, // tooltips
				false // urls
				);
		jfreechart.setBackgroundPaint(Color.white);

		XYPlot plot = (XYPlot) jfreechart.getPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		plot.setBackgroundPaint(Color.white);
		XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
		renderer.setDefaultShapesVisible(true);
		renderer.setDefaultShapesFilled(true);

		int i = 0;
		for (ArrayList<TimeValue> list : isoBarChartSource.dataLists()) {
			renderer.setSeriesOutlineStroke(i, new BasicStroke(4.0f));
			renderer.setSeriesStroke(i, new BasicStroke(2.0f));
			i++;
		}

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createStandardTickUnits());

		NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
		domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		domainAxis.setAutoRange(true);
		domainAxis.setAutoRangeIncludesZero(false);
		domainAxis.setAutoRangeStickyZero(false);

		return jfreechart;
	}
	
	/**
	 * This method creates a Image out of a chart
	 * 
	 * @param w Image Width
	 * @param h Image Height
	 * @return BufferedImage
	 */
	public BufferedImage getChart (int w, int h) {
		// Renders the chart held in the field, which createChart sets during construction.
		BufferedImage img = jfreechart.createBufferedImage(w, h);
		return img;
		
	}
	
	/**
	 * Returns the same chart instance the panel displays, so changes made to it also change what
	 * the panel shows.
	 */
	public JFreeChart getJFreeChart () {
		return jfreechart;
		
	}
	
}
