/*
 * A Swing panel that wraps a JFreeChart time-series chart, plots lists of TimeValue samples and
 * gives each unit its own range axis. map and mapR, keyed by the upper-cased unit, link a unit to
 * its dataset and to its renderer index, and a unit's dataset index equals its axis index. The
 * first unit takes over the placeholder dataset built by createChart; each later unknown unit gets
 * a new axis through getAxis and createAxis. As a chart source listener, the panel rebuilds
 * everything from the ChartSourceHandler's sources on each change, fixes the time axis to the
 * handler's span, and can save the chart as JPEG or print it.
 */
package frontoffice.Gui.AddressBook.Chart;

import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Common.ChartSourceHandler;
import frontoffice.Gui.Common.IChartSourceHandler;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class TimeValueChart 
	extends JPanel 
	implements IChartSourceHandler {

	private static final long serialVersionUID = -3858264809953145386L;
	protected boolean stack = false;
	protected ArrayList<Object> sourceObjectList = null;
	ChartSourceHandler chartSourceHandler=null;
	JFreeChart jfreechart =null;
	XYPlot xyplot = null;
	boolean noData = true;
	/**
	 * map is keyed by the upper-cased unit; mapR is keyed the same way and gives that
	 * unit's renderer index.
	 */
	HashMap<String, TimeSeriesCollection> map = new HashMap<String, TimeSeriesCollection>();
	HashMap<String,Integer> mapR = new HashMap<String,Integer>();
	/**
	 * Counts the lines added through the factor overload of addValues across all units; it serves
	 * as the series index for the paint and, modulo the palette size, picks the colour.
	 */
	int coloredLineNumber=0;
	XYItemRenderer renderer = null;
	/**
	 * Index of the highest range axis created so far; 0 is the axis built by createChart, so new
	 * axes start at 1.
	 */
	int currentAxis = 0;
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Whether the auto range of each range axis must include zero.
	 */
	boolean zeroLine = false;
	long firstDate = 0L;
	String title = null;
	ChartPanel chartpanel=null;
	/**
	 * Palette cycled by coloredLineNumber; with eight entries, the ninth coloured line reuses the
	 * first colour.
	 */
	private static Color[] CHART_COLORS =  new Color[] {
		  Color.BLUE,
		  Color.RED,
		  Color.GREEN,
		  Color.CYAN,
		  Color.MAGENTA,
		  Color.ORANGE,
		  Color.pink,
		  Color.GRAY,
	};

	/**
	 * The chart is built first because the ChartPanel wraps that JFreeChart instance; mouse zoom
	 * is enabled on both axes.
	 */
	public TimeValueChart(boolean zeroLine,String title) {
		this.zeroLine = zeroLine;
		this.title = title;
		this.setLayout(borderLayout1);
		createChart();
		chartpanel = new ChartPanel(jfreechart, false);
		
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		this.add(chartpanel, java.awt.BorderLayout.CENTER);
	}

	private void createChart() {
		// "KW" is only the placeholder key and axis label until the first getTimeseriescollection
		// call renames it to the real unit.
		String unit = "KW";
		TimeSeriesCollection timeseriescollection = new TimeSeriesCollection(); 
		map.put(unit, timeseriescollection);
		mapR.put(unit,0);
		// Legend and tooltips are on and URLs off; the chart title stays empty until title or
		// checkTime sets one.
		jfreechart = ChartFactory.createTimeSeriesChart(
				"","Zeit", 
				unit,
				timeseriescollection, 
				true, 
				true, 
				false);
		if(title !=null)
			jfreechart.setTitle(title);
        jfreechart.setBackgroundPaint(Color.white);
        xyplot = (XYPlot) jfreechart.getPlot();
        xyplot.setBackgroundPaint(Color.white);
        xyplot.setDomainGridlinePaint(Color.black);
        xyplot.setRangeGridlinePaint(Color.black);
        
        xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
        xyplot.setDomainCrosshairVisible(true);
        xyplot.setRangeCrosshairVisible(true);
        xyplot.setRangeZeroBaselineVisible(true);
        renderer =xyplot.getRenderer();
        for (int i = 0; i < CHART_COLORS.length; i++) {
        }
        ((NumberAxis)xyplot.getRangeAxis()).setAutoRangeIncludesZero(zeroLine);
		}

	/**
	 * Plots the samples as given, without setting a series colour. TimeSeries.add rejects a second
	 * sample at the same millisecond; the exception is printed, that sample is dropped, and the
	 * remaining samples are still added.
	 */
	public void addValues(String title,String unit,ArrayList<TimeValue> list){
		TimeSeries timeseries=null;
		timeseries = new TimeSeries(title);
		for(TimeValue t:list){
			try {
				timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		timeseries.setDomainDescription(title);
		getTimeseriescollection(unit).addSeries(timeseries);
	}

	/**
	 * Draws a stepped line: when the value changes, the new value is also placed one second after
	 * the previous sample, so the line jumps there and stays flat. For samples (0 s, 5) and (60 s,
	 * 7), the points are 0 s:5, 1 s:7 and 60 s:7. The extra point is skipped when the next sample
	 * lies exactly one second later, since it would clash with that sample's time.
	 */
	public void addValuesStairs(String title,String unit,ArrayList<TimeValue> list){
		TimeSeries timeseries=null;
		timeseries = new TimeSeries(title);
		double lastValue = Double.NaN;
		long lastTime = 0;
		for(TimeValue t:list){
			try {
				// on a value change, add a step point just after the previous sample
				if(!Double.isNaN(lastValue) && t.getValue() != lastValue && lastTime+1000 != t.getTime()){
					timeseries.add(new FixedMillisecond(new Date(lastTime+1000)),t.getValue());
				}
				timeseries.add(new FixedMillisecond(new Date(t.getTime())),t.getValue());
				lastValue = t.getValue();
				lastTime = t.getTime();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		timeseries.setDomainDescription(title);
		getTimeseriescollection(unit).addSeries(timeseries);
	}

	public void addValues(String title,String unit,double factor, ArrayList<TimeValue> list){
		TimeSeries timeseries=null;
		timeseries = new TimeSeries(title);
		for(TimeValue t:list){
			try {
				timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue()*factor);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		timeseries.setDomainDescription(title);
		TimeSeriesCollection timeSeriesCollection =getTimeseriescollection(unit);
		// getTimeseriescollection must run first because, for a new unit, it creates the mapR
		// entry read here; coloredLineNumber is used as the series index within that unit's
		// renderer.
		xyplot.getRenderer(mapR.get(unit.toUpperCase())).setSeriesPaint(coloredLineNumber, CHART_COLORS[coloredLineNumber % CHART_COLORS.length]);
		coloredLineNumber++;
		timeSeriesCollection.addSeries(timeseries);
	}
boolean isFirst = true;
	/**
	 * Returns the dataset for a unit, creating it and its axis if needed. The first call after
	 * construction or clear ignores the lookup and renames the placeholder dataset at index 0 to
	 * this unit, also relabelling axis 0. Later unknown units get a new dataset at currentAxis,
	 * mapped to the axis of the same index.
	 */
	public TimeSeriesCollection getTimeseriescollection(String unit) {
		TimeSeriesCollection timeSeriesCollection = null;
		timeSeriesCollection = map.get(unit.toUpperCase());
		if (isFirst) {
			timeSeriesCollection = map.get("KW");
			map.remove("KW");
			map.put(unit.toUpperCase(), timeSeriesCollection);
			xyplot.getRangeAxis(0).setLabel(unit);
			mapR.put(unit.toUpperCase(),0);
			isFirst = false;
		}
		if (timeSeriesCollection == null) {
			timeSeriesCollection = new TimeSeriesCollection();
			getAxis(unit);
			xyplot.setDataset(currentAxis, timeSeriesCollection);
			xyplot.mapDatasetToRangeAxis(currentAxis, currentAxis);
			map.put(unit.toUpperCase(), timeSeriesCollection);
		}
		return timeSeriesCollection;
	}

	/**
	 * Matches axis labels case-insensitively, so "kw" and "KW" share one axis; a new axis is
	 * created only when none matches, and creating one advances currentAxis.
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
	 * Adds a blue axis at the next index on the BOTTOM_OR_RIGHT side with its own
	 * StandardXYItemRenderer, and records that index in mapR so addValues can colour series on it.
	 */
	public NumberAxis createAxis(String unit) {
		NumberAxis numberaxis = new NumberAxis(unit);
		numberaxis.setFixedDimension(10D);
		numberaxis.setAutoRangeIncludesZero(zeroLine);
		numberaxis.setLabelPaint(Color.blue);
		numberaxis.setTickLabelPaint(Color.blue);
		currentAxis++;
		xyplot.setRangeAxis(currentAxis, numberaxis);
		xyplot.setRangeAxisLocation(currentAxis,
				AxisLocation.BOTTOM_OR_RIGHT);
		StandardXYItemRenderer standardxyitemrenderer = new StandardXYItemRenderer();
		xyplot.setRenderer(currentAxis, standardxyitemrenderer);
		mapR.put(unit.toUpperCase(),currentAxis);
		return numberaxis;

	}

	/**
	 * Uses the same stepping as the other addValuesStairs, with every value scaled by factor; on
	 * the first sample lastTime is still 0, so no step point is added.
	 */
	public void addValuesStairs(String title,String unit,double factor, ArrayList<TimeValue> list){
		TimeSeries timeseries=null;
		timeseries = new TimeSeries(title);
		double lastValue = Double.NaN;
		long lastTime = 0;
		for(TimeValue t:list){
			try {
				if(lastValue != Double.NaN && t.getValue() != lastValue && lastTime > 0 && lastTime+1000 != t.getTime()){
					timeseries.add(new FixedMillisecond(new Date(lastTime+1000)),t.getValue()*factor);
				}
				timeseries.add(new FixedMillisecond(new Date(t.getTime())),t.getValue()*factor);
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
	 * map and mapR are emptied before createChart, which puts the placeholder back; isFirst and
	 * currentAxis are reset so the next unit again claims dataset 0. A new ChartPanel replaces the
	 * old one, which still shows the discarded chart.
	 */
	public void clear() {
		map.clear();
		mapR.clear();
		createChart();
		coloredLineNumber = 0;
		isFirst = true;
		currentAxis = 0;
		this.remove(chartpanel);
		chartpanel = new ChartPanel(jfreechart, false);
		
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		this.add(chartpanel, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Writes the chart as JPEG at the panel's current width and height; any failure is rethrown
	 * with the file name in the message.
	 */
	public void store(String imageName) throws Exception {
	        try
	        {
	          ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(), getHeight());
	        }
	        catch(Exception ex)
	        {
	          throw new Exception("\nError: Image storing to '" + imageName + "' failed: " + ex.getMessage());
	        }

	}

	/**
	 * Registers this chart with the handler so that chartSourceHandlerChanged runs on its changes;
	 * the handler must not be null.
	 */
	public void setChartSourceHandler(ChartSourceHandler chartSourceHandler) {
		this.chartSourceHandler = chartSourceHandler;
		chartSourceHandler.addListener(this);
		
	}
	 /**
	  * Rebuilds the chart from scratch on every change. All sources are plotted with factor 1
	  * through the colouring overload of addValues, each on the axis named by its y label. A
	  * source whose min is not Double.MAX_VALUE gets its min, max and sum appended to its legend
	  * title.
	  */
	 public void chartSourceHandlerChanged() {
			clear();
			  for(ChartDataSource c:chartSourceHandler.chartDataSources()){
				  if(c.getMinValue() !=Double.MAX_VALUE){
					  addValues(
							    c.getTitle()+" Min.:"+						  
							    FOFormat.formatNumber(c.getMinValue())+ " Max.:"+
							    FOFormat.formatNumber(c.getMaxValue())+ " Sum.:"+
							    FOFormat.formatNumber(c.getSum())
							    ,c.getYLable(), 1,
								   c.values());
				  }else
					  addValues(c.getTitle(),c.getYLable(), 1,
							   c.values());
				  
			  }

			  // checkTime runs after the series are added, so its fixed domain range and title
			  // apply to the rebuilt chart.
			  checkTime();
			  this.validate();
			  System.gc();

	 }
	 /**
	  * When the min time is above 0, fixes the time axis to the handler's min and max and shows
	  * that span as the title, formatted "dd.MM.yyyy HH:mm". Otherwise the title becomes empty,
	  * replacing any constructor title, and the axis keeps auto range.
	  */
	 public void checkTime(){
	    	String s1 = "";
	    	if(chartSourceHandler.getMinTime() > 0){
		    	s1 = DateTool.getTimeString("dd.MM.yyyy HH:mm", chartSourceHandler.getMinTime())+ " - " +
		    	DateTool.getTimeString("dd.MM.yyyy HH:mm", chartSourceHandler.getMaxTime());
		    	Date dMin = new Date(chartSourceHandler.getMinTime());
		    	Date dMax = new Date(chartSourceHandler.getMaxTime());
		        DateAxis a = (DateAxis)xyplot.getDomainAxis(0);
		        a.setAutoRange(false);
		        a.setMinimumDate(dMin);
		        a.setMaximumDate(dMax);
		    	
	    	}	    	
	    	jfreechart.setTitle(new TextTitle(s1, getFont()));
	 }

	/**
	 * Delegates to ChartPanel's print job, which shows the printer dialog.
	 */
	public void print() {
		chartpanel.createChartPrintJob();
		
	}
}
