/*
 * A Swing panel that wraps a JFreeChart time chart and draws lists of time/value samples as step
 * lines, with one range axis per unit. The constructor builds a chart whose axis 0 holds a
 * placeholder "KW" collection, and the first unit added takes it over. Each later unit that no
 * axis label matches gets its own dataset, axis and renderer at the next index. The maps,
 * currentAxis and isFirst carry this unit-to-axis state between calls, and clear() resets all of
 * them. A click starts a delayed crosshair label update, and checkTime pins the date axis to a
 * handler's time span.
 */
package frontoffice.Gui.CheckData.Gap.Chart;

import frontoffice.Gui.Common.ChartSourceHandler;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MediumColor;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class GapTimeValueChart extends JPanel implements ChartMouseListener {

	int NO_SUCH_PAGE = 1;
	int PAGE_EXISTS = 0;

	XYPointerAnnotation annotation1 = null;
	XYPointerAnnotation annotation2 = null;


	private static final long serialVersionUID = -3858264809953145386L;

	protected boolean stack = false;

	/**
	 * zeroLine decides whether every range axis auto-range must include zero; a null title leaves
	 * the factory's empty title in place.
	 */
	public GapTimeValueChart(boolean zeroLine, String title) {
		super();
		mediumColor = new MediumColor();
		this.zeroLine = zeroLine;
		this.title = title;
		this.setLayout(borderLayout1);
		// createChart must run before the ChartPanel is built, because the panel wraps the
		// jfreechart it assigns; map and mapR are already set by their field initializers at this
		// point.
		createChart();
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		chartpanel.addChartMouseListener(this);
		add(chartpanel, BorderLayout.CENTER);
	}

	private void createChart() {		
		String unit = "KW";
		TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();
		// The placeholder is registered at renderer index 0 so that the first real unit can
		// inherit axis 0 in getTimeseriescollection.
		map.put(unit, timeseriescollection);
		mapR.put(unit, new Integer(0));                           
		jfreechart = ChartFactory.createTimeSeriesChart("", "", unit, timeseriescollection, true, true, false);
		if (title != null) {
			jfreechart.setTitle(title);
		}
		jfreechart.setBackgroundPaint(null);

		xyplot = (XYPlot) jfreechart.getPlot();
		xyplot.setBackgroundPaint(Color.white);
		xyplot.setDomainGridlinePaint(Color.black);
		xyplot.setRangeGridlinePaint(Color.black);
		xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);
		xyplot.setRangeZeroBaselineVisible(true);

		xyplot.getDomainAxis().setAutoRange(true);
		// The step renderer holds each value flat until the next sample's time, so a change shows
		// as a vertical jump rather than a slope.
		XYStepRenderer renderer = new XYStepRenderer();
		xyplot.setRenderer(renderer);

		((org.jfree.chart.axis.NumberAxis) xyplot.getRangeAxis()).setAutoRangeIncludesZero(zeroLine);
	}
	
	/**
	 * Samples flagged as holes are stored as null values, which break the drawn line at that time.
	 * add throws for a timestamp already in the series; that sample is printed and skipped, while
	 * addOrUpdate on a hole overwrites it.
	 */
	public void addValues(String unit, ArrayList<TimeValue> list) {
		TimeSeries timeseries = null;		                           
		timeseries = new TimeSeries(unit);
		for (TimeValue t : list) {
			try {
				if (t.isHoleValue) {
					timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), null);
				} else {
					timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue());
				}
			} catch (Exception ex) { ex.printStackTrace(); }
		}
		timeseries.setDomainDescription(unit);

		// This call must come before the mapR lookup below, because it is what registers a new
		// unit in mapR.
		TimeSeriesCollection timeSeriesCollection = getTimeseriescollection(unit);
		Color color = Color.RED;
		// Units starting with "o" in either case are drawn blue and all others red; the colour
		// goes to the newest series, at index seriesCount - 1, on that unit's renderer.
		if (unit.toLowerCase().startsWith("o")) {
			color = Color.blue;
		}
		timeSeriesCollection.addSeries(timeseries);
		xyplot.getRenderer(mapR.get(unit)).setSeriesPaint(timeSeriesCollection.getSeriesCount() - 1, 
																	color
																	);
	}

	/**
	 * map keys are upper-cased units, while mapR keys are the unit strings exactly as callers pass
	 * them; mapR gives the renderer index.
	 */
	HashMap<String, TimeSeriesCollection> map = new HashMap<String, TimeSeriesCollection>();
	HashMap<String, Integer> mapR = new HashMap<String, Integer>();
	XYItemRenderer renderer = null;
	/**
	 * Highest range-axis index created so far; createAxis advances it and the new dataset and
	 * renderer reuse it.
	 */
	int currentAxis = 0;
	BorderLayout borderLayout1 = new BorderLayout();
	boolean zeroLine = false;
	boolean isFirst = true;


	ChartSourceHandler chartSourceHandler = null;
	JFreeChart jfreechart = null;
	XYPlot xyplot = null;
	boolean noData = true;
	long firstDate = 0;
	String title = "test";
	ChartPanel chartpanel = null;
	TimeChangeListener timeChangeListener = null;
	MediumColor mediumColor = null;
    double rangeMin = 0;
    double rangeMax = 0;

	protected ArrayList<Object> sourceObjectList = null;
	
	/**
	 * Example: the first call with "kW" renames the KW collection to "KW" and labels axis 0 "kW".
	 * A later call with "l/h" finds no entry and creates axis 1 with dataset 1 mapped onto it.
	 */
	public TimeSeriesCollection getTimeseriescollection(String unit) {
		TimeSeriesCollection timeseriescollection = null;		
		timeseriescollection = map.get(unit.toUpperCase());
		if (isFirst) {
			// the first unit takes over the default "KW" collection and axis
			timeseriescollection = map.get("KW");
			map.remove("KW");
			map.put(unit.toUpperCase(), timeseriescollection);
			xyplot.getRangeAxis(0).setLabel(unit);
			mapR.put(unit, new Integer(0));
			isFirst = false;
		}
		if (timeseriescollection == null) {
			timeseriescollection = new TimeSeriesCollection();
			// getAxis advances currentAxis only when it has to create an axis, so the next lines
			// place the dataset at that index.
			getAxis(unit);
			xyplot.setDataset(currentAxis, timeseriescollection);
			// This replaces the StandardXYItemRenderer that createAxis installed, so added units
			// also draw as steps.
			XYStepRenderer renderer = new XYStepRenderer();
			xyplot.setRenderer(currentAxis, renderer);
			xyplot.mapDatasetToRangeAxis(currentAxis, currentAxis);
			map.put(unit.toUpperCase(), timeseriescollection);
		}
		return timeseriescollection;
	}
	MouseEvent tr;
	/**
	 * Scans the range axes in index order and returns the first whose label matches ignoring case;
	 * the cast holds because every axis here is built as a NumberAxis.
	 */
	public NumberAxis getAxis(String unit) {
		NumberAxis numberAxis = null;
		NumberAxis n = null;
		int count = xyplot.getRangeAxisCount();
		for (int i = 0; i < count; i++) {
			n = (NumberAxis) xyplot.getRangeAxis(i);
			if (n.getLabel().equalsIgnoreCase(unit)) {
				numberAxis = n;
				break;
			}
		}
		if (numberAxis == null) {
			numberAxis = createAxis(unit);
		}
		return numberAxis;
	}



	/**
	 * The new axis is fixed at width 10 and placed on the right. Its index is stored in mapR under
	 * the unit so addValues can find the renderer to colour.
	 */
	public NumberAxis createAxis(String unit) {
		NumberAxis numberaxis = new NumberAxis(unit);
		numberaxis.setFixedDimension(10D);
		numberaxis.setAutoRangeIncludesZero(zeroLine);
		numberaxis.setLabelPaint(Color.black);
		numberaxis.setTickLabelPaint(Color.black);
		currentAxis++;
		xyplot.setRangeAxis(currentAxis, numberaxis);
		xyplot.setRangeAxisLocation(currentAxis, AxisLocation.BOTTOM_OR_RIGHT);
		StandardXYItemRenderer standardxyitemrenderer = new StandardXYItemRenderer();
		xyplot.setRenderer(currentAxis, standardxyitemrenderer);
		mapR.put(unit, new Integer(currentAxis));
		return numberaxis;
	}


	
	/**
	 * Each value is multiplied by factor before plotting; title names the series and unit selects
	 * the axis. Example with factor 1 and samples (0 s, 5), (10 s, 5), (20 s, 7): the points are 0
	 * s:5, 10 s:5, 11 s:7, 20 s:7. On the first sample lastTime is still 0, so no extra point is
	 * added.
	 */
	public void addValuesStairs(String title, String unit, double factor, ArrayList<TimeValue> list)
	{
		TimeSeries timeseries = null;		                           
		timeseries = new TimeSeries(title);
		double lastValue = Double.NaN;
		long lastTime = 0;
		for (TimeValue t : list) {
			try {
				// on a value change, add a point one second after the previous time to form a step
				if (lastValue != Double.NaN) {
					if (t.getValue() != lastValue) {
						if (lastTime > 0) {
							// If a sample's own time equals lastTime + 1000, its add below throws,
							// and that sample is printed and skipped.
							timeseries.add(new FixedMillisecond(new Date(lastTime + 1000)), t.getValue() * factor);
						}
					}
				}
				timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue() * factor);
				lastValue = t.getValue();
				lastTime = t.getTime();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		timeseries.setDomainDescription(title);
		getTimeseriescollection(unit).addSeries(timeseries);
	}

	/**
	 * The maps must be emptied before createChart, which re-registers the KW placeholder. isFirst
	 * and currentAxis are reset so the next unit takes over axis 0 again. The old ChartPanel is
	 * removed because it still points to the discarded chart.
	 */
	public void clear() {
		map.clear();
		mapR.clear();
		createChart();
		mediumColor.clear();
		isFirst = true;
		currentAxis = 0;
		this.remove(chartpanel);
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		chartpanel.addChartMouseListener(this);
		add(chartpanel, BorderLayout.CENTER);
	}

	/**
	 * Writes a JPEG at the panel's current width and height; any failure is rethrown as a plain
	 * Exception naming the file.
	 */
	public void store(String imageName) throws Exception {
		try {
			ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, this.getWidth(), this.getHeight());
		} catch (Exception ex) {
			throw new Exception("\nError: Image storing to '" + imageName + "' failed: " + ex.getMessage());
		}
	}

	/**
	 * Requires chartSourceHandler to be set. With a positive minimum time the domain axis stops
	 * auto-ranging and is fixed to [min, max], with that span as the title. Otherwise the title
	 * becomes empty text and the axis is left alone; either way the constructor title is replaced.
	 */
	public void checkTime() {
		String s = "";
		if (chartSourceHandler.getMinTime() > 0) {
			s = DateTool.getTimeString("dd.MM.yyyy HH:mm", chartSourceHandler.getMinTime()) +
				" - " + DateTool.getTimeString("dd.MM.yyyy HH:mm", chartSourceHandler.getMaxTime());
			Date dMin = new Date(chartSourceHandler.getMinTime());
			Date dMax = new Date(chartSourceHandler.getMaxTime());
			DateAxis a = ((org.jfree.chart.axis.DateAxis) xyplot.getDomainAxis(0));
			a.setAutoRange(false);
			a.setMinimumDate(dMin);
			a.setMaximumDate(dMax);
		}
		jfreechart.setTitle(new TextTitle(s, getFont()));
	}


	public void print() {
		chartpanel.createChartPrintJob();
	}

	XYTextAnnotation annotation = null;


	/**
	 * The delay gives the plot time to repaint, which is when JFreeChart moves the crosshair to
	 * the click. It waits on its own thread so the event thread is not blocked, then hands the
	 * label update to the event thread.
	 */
	public void chartMouseClicked(ChartMouseEvent arg0) {
		final Thread t = new Thread("TVCMouse") {

			@Override
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				EventQueue.invokeLater(() -> updateCross());
			}
		};
		t.start();
	}
	
	/**
	 * The Y crosshair is formatted with two decimals. A time label and listener notification
	 * happen only when the X crosshair exceeds 100000000. Earlier annotations are removed first,
	 * so only the latest click is labelled.
	 */
	public void updateCross() {
		String v = "" + FOFormat.formatNumber(xyplot.getRangeCrosshairValue(), 2);				
		String t = null;
		if (xyplot.getDomainCrosshairValue() > 100000000) {
			long time = (long) xyplot.getDomainCrosshairValue();
			t = DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", time);
			if (timeChangeListener != null) {
				timeChangeListener.timeHasChanged(time);
			}
		}
	
		if (annotation != null) {
			xyplot.removeAnnotation(annotation);
		}
		if (annotation1 != null) {
			xyplot.removeAnnotation(annotation1);			
		}
		if (annotation2 != null) {
			xyplot.removeAnnotation(annotation2);			
		}						
		
			xyplot.setDomainCrosshairPaint(Color.red);
			xyplot.setRangeCrosshairPaint(Color.red);
			double dif = xyplot.getRangeAxis().getRange().getUpperBound() - xyplot.getRangeAxis().getRange().getLowerBound();
			double difLR = xyplot.getDomainAxis().getRange().getUpperBound() - xyplot.getDomainAxis().getRange().getLowerBound();
			// oben is true in the top 20% of the visible range and rechts in the right 15% of the
			// domain. Example: range 0..100 with crosshair 85 gives 85 > 80, so oben. The angle
			// and anchor then keep the label inside the plot near those edges.
			boolean oben = (xyplot.getRangeCrosshairValue() - xyplot.getRangeAxis().getRange().getLowerBound()) > dif * .8;
			boolean rechts = (xyplot.getDomainCrosshairValue() - xyplot.getDomainAxis().getRange().getLowerBound()) > difLR * .85;

			if (oben) {
				if (rechts) {
					annotation1 = new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(), xyplot.getRangeCrosshairValue(), - 5 * Math.PI / 4);
					annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
				} else {
					annotation1 = new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(), xyplot.getRangeCrosshairValue(), Math.PI / 4);
					annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
				}
			} else {
				if (rechts) {
					annotation1 = new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(), xyplot.getRangeCrosshairValue(), - 3 * Math.PI / 4);
					annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
				} else {
					annotation1 = new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(), xyplot.getRangeCrosshairValue(), Math.PI / 4);
					annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
				}
			}
			annotation1.setPaint(Color.blue);
			annotation1.setArrowPaint(Color.blue);
			xyplot.addAnnotation(annotation1);
			if (t != null) {
				// The time text sits at the crosshair's x and at lower bound plus 5% of the
				// range's central value. Example: range 0..100 gives 0 + 50 × 0.05 = 2.5.
				annotation =  new XYTextAnnotation(t, xyplot.getDomainCrosshairValue(),
									xyplot.getRangeAxis().getRange().getLowerBound() + xyplot.getRangeAxis().getRange().getCentralValue() * .05);
				// On the right half the text is right-anchored so it extends leftward and stays
				// inside the plot.
				if (xyplot.getDomainCrosshairValue() > xyplot.getDomainAxis().getRange().getCentralValue()) {
					annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
				} else {
					annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
				}
				annotation.setPaint(Color.blue);
				xyplot.addAnnotation(annotation);
			}
	}
	
	/**
	 * Required by ChartMouseListener; mouse movement is ignored.
	 */
	public void chartMouseMoved(ChartMouseEvent arg0) {

	}

}
