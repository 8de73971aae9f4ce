/*
 * Builds a JFreeChart step chart with one time series per data source from an ISOMultiChartSource,
 * shows it in a Swing ChartPanel, and can also render it to an image. The constructor reads the
 * sources and the time range, then createChart sets up the plot and passes each source through
 * addValues. addValues shifts and deduplicates timestamps, then puts the series into the dataset
 * for its unit. getTimeseriescollection, getAxis and createAxis give each new unit its own range
 * axis, dataset and step renderer at a shared index. These are tracked in map, mapR and mapS, and
 * the first series takes over the initial "KW" dataset and axis 0.
 */
package frontoffice.Database.Reporting.ISO.ISOMultiChart;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MediumColor;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class ISOMultiChart extends JPanel {

	private static final long serialVersionUID = 4405883843825114978L;
	JFreeChart jfreechart = null;
	JPanel chartpanel = null;
	XYPlot xyplot = null;
	ArrayList<TimeValueInterface> myList = null;
	ISOMultiChartSource isoProgressionSource = null;
	long from = 0;
	long till = 0;
	Font font = new Font("SansSerif ", Font.BOLD, 12);
	String intervall = null;
	int maxLength = 0;
	double min = Double.MAX_VALUE;
	double max = 0;
	XYItemRenderer renderer = null;
	/**
	 * Passed to every axis createAxis adds; while false, their auto range does not have to include
	 * zero.
	 */
	boolean zeroLine = false;
	/**
	 * Datasets keyed by upper-cased unit; after the first series the initial "KW" entry is
	 * re-keyed to that series' unit.
	 */
	HashMap<String, TimeSeriesCollection> map = new HashMap<String, TimeSeriesCollection>();
	/**
	 * Upper-cased unit mapped to the plot index shared by its range axis, dataset and renderer,
	 * used to pick the renderer when colouring series.
	 */
	HashMap<String, Integer> mapR = new HashMap<String, Integer>();
	/**
	 * Position of the newest series per unit, keyed by the unit as passed (not upper-cased),
	 * starting at 0.
	 */
	HashMap<String, Integer> mapS = new HashMap<String, Integer>();
	MediumColor mediumColor = null;
	/**
	 * True until the first call of getTimeseriescollection, which hands dataset 0 to the first
	 * unit.
	 */
	boolean isFirst = true;
	/**
	 * Highest plot index in use; 0 is the default axis, and createAxis increments it before adding
	 * a new one.
	 */
	int currentAxis = 0;
	boolean showObjectName = false;
	
	/**
	 * Reads the source list, interval and time range first, because createChart depends on myList,
	 * from and till.
	 */
	public ISOMultiChart(ISOMultiChartSource isoProgressionSource, boolean showObjectName) {
		super();
		this.isoProgressionSource = isoProgressionSource;
		this.showObjectName = showObjectName;
		try {
			this.myList = isoProgressionSource.list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediumColor = new MediumColor();

		intervall = isoProgressionSource.getIntervall();
		from = isoProgressionSource.getFrom();
		till = isoProgressionSource.getTill();

		createChart();

		chartpanel = new ChartPanel(jfreechart);
		add(chartpanel, BorderLayout.CENTER);
	}

	@SuppressWarnings("deprecation")
	private void createChart() {
		// Dataset 0 and range axis 0 start under the key and label "KW". getTimeseriescollection
		// re-keys and relabels them to the first series' unit.
		String unit = "KW";
		TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();
		map.put(unit, timeseriescollection);
		mapR.put(unit, 0);

		jfreechart = ChartFactory.createTimeSeriesChart("", "Zeit", unit, timeseriescollection, true, true, false);
		jfreechart.setBackgroundPaint(Color.white);
		jfreechart.setPadding(new RectangleInsets(5.0, 0.0, 0.0, 20.0));
		xyplot = (XYPlot) jfreechart.getPlot();

		xyplot.setBackgroundPaint(Color.white);
		xyplot.setDomainGridlinePaint(Color.black);
		xyplot.setRangeGridlinePaint(Color.black);
		xyplot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);
		xyplot.setRangeZeroBaselineVisible(true);

		// The field keeps the plot's default renderer, while a new XYStepRenderer at index 0 makes
		// dataset 0 draw as steps held until the next point.
		renderer = xyplot.getRenderer();
		XYStepRenderer renderer = new XYStepRenderer();
		xyplot.setRenderer(0, renderer);
		NumberAxis numberAxis = ((NumberAxis) xyplot.getRangeAxis());
		numberAxis.setAutoRangeIncludesZero(false);
		
		int myPeriod = 0;
		ArrayList<TimeValue> list = null;

		String name = null;
		for (TimeValueInterface timeValueInterface : myList) {
			// A non-zero report period applies to every source. A period of 0 lets each source use
			// its own period for fetching and time shifting.
			myPeriod = isoProgressionSource.getPeriod();
			if (myPeriod == 0)
				myPeriod = timeValueInterface.getPeriod();
			list = timeValueInterface.timeValues(myPeriod, from, till);

			name = getName(timeValueInterface);
			addValues(name, timeValueInterface, timeValueInterface.getUnit(), 1.0, list, myPeriod, timeValueInterface.canSum());
		}
	}

	public String getName(TimeValueInterface s) {
		String ret = null;
		if (showObjectName){
			if (s instanceof StructureDataSource){
				ret = ((StructureDataSource) s).getStructure().getName();
			} else {
				ret = s.getName();
			}
		} else {
			ret = s.getName();
		}
		return ret;
	}

	/**
	 * Copies and sums the values, optionally appends the sum to the series name, and shifts each
	 * point back one period. It then appends a closing point, skips repeated timestamps, and adds
	 * the series in the colour from MediumColor to the dataset of its unit. Each value is
	 * multiplied by factor.
	 */
	public void addValues(String sourceName, TimeValueInterface object, String unit, double factor, ArrayList<TimeValue> list, int period, boolean canSum) {

		object.getMedium();

		// Each value is copied into a new TimeValue so the time shifting below does not change the
		// caller's list.
		ArrayList<TimeValue> myValueList = new ArrayList<TimeValue>();
		TimeValue t;
		double sum=0;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			t = (TimeValue) iterator.next();
			myValueList.add(new TimeValue(t.getTime(), t.getValue(), t.isholeValue()));
			// Hole values are left out of the sum, e.g. 2, hole, 3 gives "Sum: 5" with the unit.
			if (t.isHoleValue==false){
				sum += t.getValue();
			}
		}
		
		if (canSum)
			sourceName += " Sum: "+FOFormat.formatNumber(sum)+" "+unit;

		// Each timestamp is moved back one period with MeasurePos.stepTimeBack. A copy of the last
		// value is then placed one period after the last shifted time. With three values the
		// series thus gets four points, the fourth repeating the third's value, and the step line
		// covers the final interval.
		if (period > 0 && myValueList.size()>0)
		{
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(myValueList.get(0).getTime());
			for (TimeValue tx: myValueList){
				c.setTimeInMillis(tx.getTime());
				MeasurePos.stepTimeBack(period, c);
				tx.setTime(c.getTimeInMillis());
			}
			c.setTimeInMillis(myValueList.get(myValueList.size()-1).getTime());
			MeasurePos.stepTime(period, c);
			TimeValue nt = new TimeValue(c.getTimeInMillis(), myValueList.get( myValueList.size()-1 ).getValue(), myValueList.get( myValueList.size()-1 ).isholeValue());
			myValueList.add(nt); //hänge einen ein, weil wir sonst den letzten nicht anzeigen
		}

		TimeSeries timeseries = null;
		timeseries = new TimeSeries(sourceName);

		// Only the first value for each timestamp is kept; TimeSeries.add rejects a second item
		// for the same period. Any other add error is printed, and the loop continues.
		ArrayList<Long> addedTimes = new ArrayList<Long>();
		for (TimeValue t1 : myValueList) {
			if (addedTimes.contains(t1.getTime())){
				continue; 
			}
			try {
				
				// A hole is added with a null value, which leaves a gap in the drawn line rather
				// than a zero.
				if ( t1.isHoleValue){
					timeseries.add(new FixedMillisecond( new Date(t1.getTime()) ), null);
				} else {
					timeseries.add(new FixedMillisecond( new Date(t1.getTime()) ), t1.getValue() * factor);
				}

			}catch (Exception ex){
				ex.printStackTrace();
			}
			addedTimes.add(t1.getTime());
		}
		
		timeseries.setDomainDescription(sourceName);
		TimeSeriesCollection timeSeriesCollection = getTimeseriescollection(unit);
		// The first series of a unit gets position 0, and each later one adds 1.
		Integer seriesPos = mapS.get(unit);
		if (seriesPos == null){
			seriesPos = 0;
		} else {
			seriesPos++;
		}
		
		mapS.put(unit, seriesPos);

		java.awt.Color color = mediumColor.getColor(object);
		
		timeSeriesCollection.addSeries(timeseries);
		// Colours the series just added, at index series count minus one, on the renderer whose
		// index mapR holds for this unit.
		xyplot.getRenderer(mapR.get(unit.toUpperCase())).setSeriesPaint( timeSeriesCollection.getSeriesCount()-1, color);

	}
	
	

	/**
	 * Collections and mapR are both keyed by the upper-cased unit. The first
	 * call always takes over the "KW" collection, whatever the unit.
	 */
	public TimeSeriesCollection getTimeseriescollection(String unit) {
		TimeSeriesCollection timeseriescollection = null;
		timeseriescollection = map.get(unit.toUpperCase());
		if (isFirst == true) {
			timeseriescollection = map.get("KW");
			map.remove("KW");
			map.put(unit.toUpperCase(), timeseriescollection);
			xyplot.getRangeAxis(0).setLabel(unit);
			mapR.put(unit.toUpperCase(), 0);
			isFirst = false;
			
		}
		// A unit not seen before gets a new dataset. getAxis may create an axis and advance
		// currentAxis, and the dataset is then set and mapped to the range axis at that same
		// index.
		if (timeseriescollection == null) {
			timeseriescollection = new TimeSeriesCollection();
			getAxis(unit);
			xyplot.setDataset(currentAxis, timeseriescollection);
			xyplot.mapDatasetToRangeAxis(currentAxis, currentAxis);
			
			map.put(unit.toUpperCase(), timeseriescollection);

		}
		return timeseriescollection;
	}

	/**
	 * Reuses a range axis whose label matches the unit ignoring case; otherwise createAxis adds
	 * one. Only createAxis advances currentAxis.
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
	 * Each new axis goes at the next index on the bottom/right side in blue, with its own step
	 * renderer, and mapR records that index under the upper-cased unit.
	 */
	public NumberAxis createAxis(String unit) {
		NumberAxis numberaxis = new NumberAxis(unit);
		numberaxis.setFixedDimension(10D);
		numberaxis.setAutoRangeIncludesZero(zeroLine);
		numberaxis.setLabelPaint(Color.blue);
		numberaxis.setTickLabelPaint(Color.blue);
		currentAxis++;
		xyplot.setRangeAxis(currentAxis, numberaxis);
		xyplot.setRangeAxisLocation(currentAxis, AxisLocation.BOTTOM_OR_RIGHT);
		XYStepRenderer renderer = new XYStepRenderer();
		xyplot.setRenderer(currentAxis, renderer);
		mapR.put(unit.toUpperCase(), currentAxis);

		return numberaxis;
	}

	/**
	 * Renders the chart at the requested size, independently of the panel's on-screen size.
	 */
	public BufferedImage getChart(int w, int h) {

		BufferedImage img = jfreechart.createBufferedImage(w, h);
		return img;
	}

	public JFreeChart getJFreeChart() {
		return jfreechart;
	}

}
