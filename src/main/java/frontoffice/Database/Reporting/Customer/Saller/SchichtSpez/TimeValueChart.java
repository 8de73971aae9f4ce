/*
 * Builds a Swing panel holding a zoomable JFreeChart step chart that previews up to three time
 * series. Original readings and withdrawals share a kg axis, and consumption gets its own Nm3
 * axis. The constructor stores the lists and calls createChart, which adds each available series
 * and then fixes the time axis to the span of the original readings. getTimeseriescollection,
 * getAxis and createAxis share map, mapR and currentAxis, so each unit gets one dataset, renderer
 * and range axis at the same plot index. updateCross redraws annotations that label the current
 * crosshair value and time.
 */
package frontoffice.Database.Reporting.Customer.Saller.SchichtSpez;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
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
import org.jfree.data.time.TimeSeriesDataItem;

public class TimeValueChart extends JPanel {
	XYPointerAnnotation annotation1 = null;
	XYPointerAnnotation annotation2 = null;
	private static final long serialVersionUID = -3858274809953145386L;
	JFreeChart jfreechart = null;
	XYPlot xyplot = null;
	int coloredLineNumber = 0;
	XYItemRenderer renderer = null;
	BorderLayout borderLayout1 = new BorderLayout();
	long firstDate = 0;
	ChartPanel chartpanel = null;
	ArrayList<TimeValue> valueList = null;
	ArrayList<TimeValue> calcList = null;
	ArrayList<TimeValue> workList = null;
	/**
	 * Holds the series built by the most recent add method. updateCross therefore looks up points
	 * in the last added series, which is not always the original one.
	 */
	TimeSeries timeseries = null;
	boolean isWork = false;
	double maxCalc = 0;
	int currentAxis = 0;
	/**
	 * Datasets keyed by the upper-cased unit, so all series of one unit land in the same
	 * collection and share an axis.
	 */
	HashMap<String, TimeSeriesCollection> map = new HashMap<String, TimeSeriesCollection>();
	/**
	 * Plot index of each unit's dataset, renderer and axis, keyed by the unit exactly as passed in
	 * (not upper-cased). addWorkValues relies on this when it looks up "Nm3".
	 */
	HashMap<String, Integer> mapR = new HashMap<String, Integer>();
	/**
	 * True until the first getTimeseriescollection call, which binds that call's unit to the
	 * primary axis at index 0.
	 */
	boolean isFirst = true;

	/**
	 * createChart must run before the ChartPanel is built, because it is what creates jfreechart.
	 * A null list simply skips its series.
	 */
	public TimeValueChart(ArrayList<TimeValue> list, ArrayList<TimeValue> calcList, ArrayList<TimeValue> workList) {
		this.calcList = calcList;
		this.valueList = list;
		this.workList = workList;
		setLayout(borderLayout1);
		createChart();
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		add(chartpanel, BorderLayout.CENTER);
	}

	private void createChart() {
		TimeSeriesCollection timeSeriesCollection = new TimeSeriesCollection();
		// Starts with an empty dataset, with legend and tooltips on and URLs off. The real
		// datasets are attached per unit by getTimeseriescollection.
		jfreechart = ChartFactory.createTimeSeriesChart("", "Zeit", "", timeSeriesCollection, true, true, false);
		jfreechart.setTitle("Vorschau");
		jfreechart.setBackgroundPaint(Color.white);
		xyplot = (XYPlot) jfreechart.getPlot();
		xyplot.setBackgroundPaint(Color.white);
		xyplot.setDomainGridlinePaint(Color.black);
		xyplot.setRangeGridlinePaint(Color.black);
		xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);
		xyplot.setRangeZeroBaselineVisible(true);
		XYStepRenderer renderer = new XYStepRenderer();
		xyplot.setRenderer(renderer);

		NumberAxis axis = (NumberAxis) xyplot.getRangeAxis();
		axis.setAutoRangeIncludesZero(true);

		if (valueList != null) {
			addValues();
		}
		if (calcList != null) {
			addCalcValues();
		}
		if (workList != null && workList.size() > 0) {
			addWorkValues();
		}
		checkTime();
	}

	boolean load = false;
	MouseEvent tr;

	/**
	 * Builds the "Orginal" series from valueList. A timestamp equal to the previous entry's is
	 * only logged and skipped. A hole value adds a null point, which breaks the step line. A
	 * repeated timestamp that is not adjacent makes TimeSeries.add throw; that is caught and
	 * logged per item, so the remaining points still load. load stays true while this runs and is
	 * reset in finally, even on failure.
	 */
	public synchronized void addValues() {
		load = true;
		try {
			timeseries = new TimeSeries("Orginal");
			TimeValue lastTimeValue = null;
			int x = 0;
			for (TimeValue t : valueList) {
				try {
					if (lastTimeValue != null && t.getTime() == lastTimeValue.getTime()) {
						FODebug.println("new java.util.Date(t.getTime())" + new Date(t.getTime()) + " v:" + t.getValue());
					} else {

						if (t.isHoleValue) {
							timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), null);
						} else {
							timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue());
						}

					}
					lastTimeValue = t;
				} catch (Exception ex) {
					FODebug.p("Doppelt:" + DateTool.getTimeString(t.getTime()));
				}
			}
			timeseries.setDomainDescription("Orginal");
			TimeSeriesCollection timeSeriesCollection = getTimeseriescollection("kg");
			timeSeriesCollection.addSeries(timeseries);
			// This is series 0 of the kg dataset, drawn in red.
			this.xyplot.getRenderer(0).setSeriesPaint(0, Color.red);

		} finally {
			load = false;
		}
	}

	/**
	 * Returns the dataset for a unit, creating it with a renderer and axis binding on first use.
	 * On the first call with "kg", axis 0 is labelled "kg" and getAxis then finds that axis, so
	 * dataset, renderer and axis all sit at index 0. A later "Nm3" call makes getAxis create axis
	 * 1 and raise currentAxis, and the new dataset goes to index 1, mapped to axis 1.
	 */
	public TimeSeriesCollection getTimeseriescollection(String unit) {
		TimeSeriesCollection timeseriescollection = null;
		timeseriescollection = map.get(unit.toUpperCase());
		// On the first call the map is still empty, so this lookup yields null and the block below
		// always creates the dataset.
		if (isFirst) {
			// Nehmen wir gleich Kw
			timeseriescollection = map.get("KW");
			map.remove("KW");
			map.put(unit.toUpperCase(), timeseriescollection);
			xyplot.getRangeAxis(0).setLabel(unit);
			mapR.put(unit, 0);
			isFirst = false;
		}
		if (timeseriescollection == null) {
			timeseriescollection = new TimeSeriesCollection();
			// Called for its side effect. When no axis carries this label, getAxis creates one and
			// advances currentAxis, which the following lines use as the index.
			NumberAxis axis = getAxis(unit);
			this.xyplot.setDataset(currentAxis, timeseriescollection);
			XYStepRenderer renderer = new XYStepRenderer();
			// Replaces whatever renderer sits at this index, including the StandardXYItemRenderer
			// that createAxis just installed, so each dataset created here is drawn as steps.
			this.xyplot.setRenderer(currentAxis, renderer);
			this.xyplot.mapDatasetToRangeAxis(currentAxis, currentAxis);
			map.put(unit.toUpperCase(), timeseriescollection);
		}
		return timeseriescollection;
	}

	/**
	 * Looks for a range axis whose label matches the unit, ignoring case, and creates a new axis
	 * only when none matches.
	 */
	public NumberAxis getAxis(String unit) {
		NumberAxis numberAxis = null;
		NumberAxis n = null;
		int count = this.xyplot.getRangeAxisCount();
		for (int i = 0; i < count; i++) {
			n = (NumberAxis) this.xyplot.getRangeAxis(i);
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
	 * Adds a right-hand axis at the next index and records it in mapR. The caller then sets the
	 * dataset and renderer at that same index.
	 */
	public NumberAxis createAxis(String unit) {
		NumberAxis numberaxis = new NumberAxis(unit);
		numberaxis.setFixedDimension(10D);
		numberaxis.setAutoRangeIncludesZero(true);
		numberaxis.setLabelPaint(Color.black);
		numberaxis.setTickLabelPaint(Color.black);
		currentAxis++;
		this.xyplot.setRangeAxis(currentAxis, numberaxis);
		this.xyplot.setRangeAxisLocation(currentAxis, AxisLocation.BOTTOM_OR_RIGHT);
		StandardXYItemRenderer standardxyitemrenderer = new StandardXYItemRenderer();
		this.xyplot.setRenderer(currentAxis, standardxyitemrenderer);
		mapR.put(unit, currentAxis);
		return numberaxis;
	}

	/**
	 * Loads the "Entnahmen" series with the same rules as addValues. maxCalc keeps the largest
	 * non-hole value and is never reset between calls.
	 */
	public synchronized void addCalcValues() {
		load = true;
		try {
			timeseries = new TimeSeries("Entnahmen");
			TimeValue lastTimeValue = null;
			int x = 0;
			for (TimeValue t : calcList) {
				try {
					if (lastTimeValue != null && t.getTime() == lastTimeValue.getTime()) {
						FODebug.println("new java.util.Date(t.getTime())" + new Date(t.getTime()) + " v:" + t.getValue());
					} else {
						if (t.isHoleValue) {
							timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), null);
						} else {
							if (t.getValue() > maxCalc)
								maxCalc = t.getValue();
							timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue());
						}
					}
					lastTimeValue = t;
				} catch (Exception ex) {
					FODebug.p("Doppelt:" + DateTool.getTimeString(t.getTime()));
				}
			}
			timeseries.setDomainDescription("Entnahmen");
			TimeSeriesCollection timeSeriesCollection = getTimeseriescollection("kg");
			timeSeriesCollection.addSeries(timeseries);
			// Index 1 refers to this series only when addValues ran first and added series 0 to
			// the kg dataset.
			this.xyplot.getRenderer(0).setSeriesPaint(1, Color.blue);
			this.xyplot.getRenderer(0).setSeriesStroke(1, new BasicStroke(2.0F));
		} finally {
			load = false;
		}

	}

	/**
	 * Loads the "Verbrauch" series with the same rules as addValues and places it in the Nm3
	 * dataset on its own axis.
	 */
	public synchronized void addWorkValues() {
		load = true;
		try {
			timeseries = new TimeSeries("Verbrauch");
			TimeValue lastTimeValue = null;
			int x = 0;
			double max = 0;
			for (TimeValue t : workList) {
				if (t.getValue() > max) {
					max = t.getValue();
				}
			}
			for (TimeValue t : workList) {
				try {
					if (lastTimeValue != null && t.getTime() == lastTimeValue.getTime()) {
						FODebug.println("new java.util.Date(t.getTime())" + new Date(t.getTime()) + " v:" + t.getValue());
					} else {

						if (t.isHoleValue) {
							timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), null);
						} else {
							timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue());
						}

					}
					lastTimeValue = t;
				} catch (Exception ex) {
					FODebug.p("Doppelt:" + DateTool.getTimeString(t.getTime()));
				}
			}
			timeseries.setDomainDescription("Verbrauch");
			TimeSeriesCollection timeSeriesCollection = getTimeseriescollection("Nm3");
			timeSeriesCollection.addSeries(timeseries);
			// Colours the newest series of that dataset through the renderer at the index mapR
			// recorded for "Nm3".
			this.xyplot.getRenderer(mapR.get("Nm3")).setSeriesPaint(timeSeriesCollection.getSeriesCount() - 1,
					Color.gray);

		} finally {
			load = false;
		}

	}

	/**
	 * Writes the chart as a JPEG at the panel's current width and height. Any failure is rethrown
	 * as a plain Exception naming the file.
	 */
	public void store(String imageName) throws Exception {
		try {
			ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(), getHeight());
		} catch (Exception ex) {
			throw new Exception("\nError: Image storing to '" + imageName + "' failed: " + ex.getMessage());
		}
	}

	/**
	 * Takes the title range and the fixed time range from the first and last entries of valueList,
	 * so that list must be in ascending time order. If valueList is null or empty, min and max
	 * stay 0, and the chart keeps its plain title and automatic range.
	 */
	public void checkTime() {
		String s = "";
		long min = 0;
		long max = 0;
		if (valueList != null && valueList.size() > 0) {
			min = valueList.get(0).getTime();
			max = valueList.get(valueList.size() - 1).getTime();
		}
		if (min > 0 && max > 0) {
			Date dMin = new Date(min);
			Date dMax = new Date(max);
			s = DateTool.getTimeString("dd.MM.yyyy HH:mm", dMin.getTime()) + " - "
					+ DateTool.getTimeString("dd.MM.yyyy HH:mm", dMax.getTime());
			jfreechart.setTitle(new org.jfree.chart.title.TextTitle("Vorschau " + s, getFont()));

			// With auto-range off, the axis stays pinned to the readings' span even when other
			// series reach beyond it.
			DateAxis a = (DateAxis) xyplot.getDomainAxis(0);
			a.setAutoRange(false);
			a.setMinimumDate(dMin);
			a.setMaximumDate(dMax);

		}
	}

	public void print() {
		chartpanel.createChartPrintJob();
	}

	/**
	 * Replaces the crosshair labels with two annotations. One is a pointer showing the range value
	 * to two decimals. The other, shown only for large domain values, is a text label with the
	 * date and possibly an end time. Previous annotations are removed first, so only one set is
	 * visible.
	 */
	public void updateCross() {
		String v = "" + FOFormat.formatNumber(this.xyplot.getRangeCrosshairValue(), 2);
		String t = null;
		// Only a domain value above this threshold is read as epoch milliseconds and formatted as
		// a time.
		if (this.xyplot.getDomainCrosshairValue() > 100000000.0D) {
			long time = (long) this.xyplot.getDomainCrosshairValue();
			TimeSeriesDataItem item = null;
			String tillT = "";
			if (timeseries != null) {
				item = timeseries.getDataItem(new FixedMillisecond(time));
				// An end time is sought only when the crosshair sits exactly on a point of the
				// last added series.
				if (item != null) {
					TimeValue vx = null;
					// The end time is the first original reading more than 10000 ms later. It is
					// shown only when it lies under 4600000 ms after the crosshair: readings at
					// 12:00 and 12:15 with the crosshair at 12:00 give a label ending
					// "12:00-12:15".
					for (TimeValue tx : valueList) {
						if (tx.getTime() > (time + 10000)) {
							vx = tx;
							break;
						}
					}
					if (vx != null && (vx.getTime() - time) < 4600000L) {
						tillT = "-" + DateTool.getTimeString("HH:mm", vx.getTime());
					}
				}
			}
			t = DateTool.getTimeString("dd.MM.yyyy HH:mm", time) + tillT;
		}
		if (annotation != null)
			xyplot.removeAnnotation(annotation);
		if (annotation1 != null)
			xyplot.removeAnnotation(annotation1);
		if (annotation2 != null)
			xyplot.removeAnnotation(annotation2);
		xyplot.setDomainCrosshairPaint(Color.red);
		xyplot.setRangeCrosshairPaint(Color.red);
		boolean oben = false;
		boolean rechts = false;
		double dif = this.xyplot.getRangeAxis().getRange().getUpperBound()
				- this.xyplot.getRangeAxis().getRange().getLowerBound();
		double difLR = this.xyplot.getDomainAxis().getRange().getUpperBound()
				- this.xyplot.getDomainAxis().getRange().getLowerBound();
		double dif2 = this.xyplot.getRangeCrosshairValue() - this.xyplot.getRangeAxis().getRange().getLowerBound();
		// oben is set when the crosshair lies in the top fifth of the visible range. With a range
		// of 0 to 100 and the crosshair at 85, dif2 is 85, which exceeds 80.
		if ((dif2) > dif * 0.8) {
			oben = true;
		}
		// rechts
		double dif2LR = this.xyplot.getDomainCrosshairValue() - this.xyplot.getDomainAxis().getRange().getLowerBound();
		// rechts is set when the crosshair lies past 85% of the visible time span. Together, oben
		// and rechts choose the pointer angle, passed in radians as the fourth argument, and the
		// text anchor.
		if ((dif2LR) > difLR * 0.85) {
			rechts = true;
		}
		if (oben) {
			// Pfeil unten

			if (rechts) {
				annotation1 = new org.jfree.chart.annotations.XYPointerAnnotation(v,
						this.xyplot.getDomainCrosshairValue(), this.xyplot.getRangeCrosshairValue(), -3.9269908169872414D);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			} else {
				annotation1 = new org.jfree.chart.annotations.XYPointerAnnotation(v,
						this.xyplot.getDomainCrosshairValue(), this.xyplot.getRangeCrosshairValue(), 0.7853981633974483D);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}
		} else {
			// Pfeil oben

			if (rechts) {
				annotation1 = new org.jfree.chart.annotations.XYPointerAnnotation(v,
						this.xyplot.getDomainCrosshairValue(), this.xyplot.getRangeCrosshairValue(), -2.356194490192345D);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			} else {
				annotation1 = new org.jfree.chart.annotations.XYPointerAnnotation(v,
						this.xyplot.getDomainCrosshairValue(), this.xyplot.getRangeCrosshairValue(), 0.7853981633974483D);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}
		}
		annotation1.setPaint(Color.blue);
		annotation1.setArrowPaint(Color.blue);
		this.xyplot.addAnnotation(annotation1);
		if (t != null) {
			// Places the time label near the bottom: y is the lower bound plus 5% of the range's
			// central value, so a range of 0 to 200 gives y = 5.
			annotation = new org.jfree.chart.annotations.XYTextAnnotation(t, this.xyplot.getDomainCrosshairValue(),
					this.xyplot.getRangeAxis().getRange().getLowerBound()
							+ this.xyplot.getRangeAxis().getRange().getCentralValue() * 0.05D);

			// The label is anchored to the right when the crosshair is past the middle of the time
			// axis, and to the left otherwise.
			if (this.xyplot.getDomainCrosshairValue() > this.xyplot.getDomainAxis().getRange().getCentralValue()) {
				annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			} else {
				annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}
			annotation.setPaint(Color.blue);
			this.xyplot.addAnnotation(annotation);
		}

	}

	/**
	 * The time label from updateCross, removed and rebuilt on each call.
	 */
	XYTextAnnotation annotation = null;

	/**
	 * True only while one of the add methods is loading a series.
	 */
	public boolean isLoad() {
		return load;
	}

	public void setLoad(boolean load) {
		this.load = load;
	}

}
