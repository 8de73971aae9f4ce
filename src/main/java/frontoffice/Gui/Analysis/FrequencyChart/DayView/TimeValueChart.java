package frontoffice.Gui.Analysis.FrequencyChart.DayView;

import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYStepAreaRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.LengthAdjustmentType;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Time series chart for X and Y Values.<br>
 * Is a simple JPanel to use in different layouts.
 *
 */
public class TimeValueChart extends JPanel {
	
	int NO_SUCH_PAGE = 1;
	int PAGE_EXISTS = 0;

	private static final long serialVersionUID = -3858264809953145386L;
	protected boolean stack = false;

	ChartDataSource chartDataSource = null;
	JFreeChart jfreechart = null; 
	XYPlot xyplot = null;    
	boolean noData = true;

	XYItemRenderer renderer = null;

	BorderLayout borderLayout1 = new BorderLayout();
	boolean zeroLine = false;
	String title = null;

	ChartPanel chartpanel = null;
	TimeSeriesCollection timeseriescollection = null;

	/**
	 * Create a new chart panel.<br>
	 * @param zeroLine if <code>true</code>, automatically view ZERO line
	 * @param title the chart title as String or null 
	 */
	public TimeValueChart(boolean zeroLine, String title) {
		this.zeroLine = zeroLine;
		this.title = title;
		setLayout(borderLayout1);
		createChart();

		// The second argument turns off the panel's off-screen buffer. Both mouse axes can zoom.
		// clear() repeats these settings, so keep the two places the same.
		chartpanel = new ChartPanel(jfreechart,false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true,true);


		add(chartpanel, BorderLayout.CENTER);
	}

	private void createChart(){
		String unit = "KW";

		timeseriescollection = new TimeSeriesCollection();

		// Create chart with timeseries plot
		jfreechart = ChartFactory.createTimeSeriesChart(
				"",                    // chart title
				"Zeit",             // domain axis label
				unit,               // range axis label
				timeseriescollection,                    // data
				true,                  // include legend
				true,                 // tooltips
				false                 // urls
		);

		// With no title, the empty title given to the factory stays.
		if(title != null){
			jfreechart.setTitle(title);
		}

		renderer = new XYStepRenderer();

		jfreechart.setBackgroundPaint(Color.white);
		xyplot = jfreechart.getXYPlot();

		xyplot.setRenderer(renderer);
		xyplot.setBackgroundPaint(Color.white);
		xyplot.setDomainGridlinePaint(Color.black);
		xyplot.setRangeGridlinePaint(Color.black);
		xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);
		xyplot.setRangeZeroBaselineVisible(true);

		((NumberAxis)(xyplot.getRangeAxis())).setAutoRangeIncludesZero(zeroLine);  
	}

	/**
	 * Adds time values to the chart as a new time series.<br>
	 * @param sourceName input value title
	 * @param unit the measurement unit
	 * @param factor to multiply each value with
	 * @param list the values list
	 * @param limesValue the threshold value
	 */
	public void addValues(String sourceName, String unit, double factor, ArrayList<TimeValue> list, double limesValue){
		TimeSeries timeseries = null;
		timeseries = new TimeSeries(sourceName);

		double sum1 = 0;
		double sum2 = 0;
		// Scales the caller's TimeValue objects in place. Passing the same list again multiplies
		// its values a second time.
		for (TimeValue t: list) {
			t.setValue(t.getValue()*factor);
			t.setCorrectedValue(t.getCorrectedValue()*factor);
			sum1 += t.getValue();
			sum2 += t.getCorrectedValue();
		}
		// Differenz zwischen Original- und abgesenkter Summe
		double dif = sum1-sum2;
		
		// Korrekturwerte
		ArrayList<TimeValue> divList = new ArrayList<TimeValue>();
		TimeValue dv = null;

		boolean start = false;
		int index = 0;
		double currentDif = 0;
		
		double value = 0;
		// Example with limit 10 and dif 5, values 12, 7, 8. The 12 sets start. The 7 needs 3, so
		// it becomes 10 and 2 is left. The 8 needs 2, so it becomes 10, dif is 0 and the loop
		// stops. If dif starts at zero or below, one entry at value plus dif is added and the loop
		// stops.
		for (TimeValue t: list) {
			// Erst nach dem ersten Wert ueber der Grenze korrigieren
			if(start && t.getValue() < limesValue){
				// abzuziehender Wert
				currentDif = limesValue - t.getValue();
				// Reicht die Differenz, um den Wert bis zur Grenze anzuheben
				if(currentDif <= dif){
					dif = dif - currentDif;
					value = limesValue;
				} else {
					// den Rest abziehen
					value = t.getValue() + dif;
					dif = 0;
				}

				// Each point takes the time of the previous entry. index - 1 is never negative
				// here, because start only turns true after an earlier entry has been counted.
				dv = new TimeValue(list.get(index-1).getTime(), value);
				divList.add(dv);

				// Differenz aufgebraucht
				if(dif <= 0){
					break;
				}
			}

			if(t.getValue() > limesValue){
				start = true;
			}
			index += 1;
		}

		for(TimeValue t: list){
			try {
				// TimeSeries rejects a second value for the same millisecond. That point is
				// printed and skipped, and the rest are still added.
				timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		timeseries.setDomainDescription(sourceName);


		TimeSeries timeseries2 = null;
		timeseries2 = new TimeSeries(sourceName + " (abgesenkt)");
		for (TimeValue t: list) {
			try {
				timeseries2.add(new FixedMillisecond(new Date(t.getTime())), t.getCorrectedValue());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Korrekturwerte
		TimeSeries timeseries3 = new TimeSeries("Korrektur");
		for (TimeValue t: divList) {
			try {
				timeseries3.add(new FixedMillisecond(new Date(t.getTime())), t.getValue());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		XYStepAreaRenderer renderer2 = new XYStepAreaRenderer();
		// Renderer index 1 draws dataset index 1, the corrected series.
		xyplot.setRenderer(1, renderer2);
		renderer2.setSeriesPaint(0, Color.BLUE);
		renderer2.setSeriesPaint(1, Color.lightGray);
		renderer2.setDefaultOutlinePaint(Color.BLACK);

		// Renderer 0 is the step renderer from createChart unless getAxis replaced it.
		xyplot.getRenderer(0).setSeriesOutlinePaint(1, Color.cyan);
		xyplot.getRenderer(0).setSeriesPaint(0, Color.darkGray);
		xyplot.getRenderer(0).setSeriesPaint(1, Color.BLACK);
		xyplot.getRangeAxis(0).setLabel(unit);

		// Dataset 0 is the collection passed to the factory, so the original series lands there.
		timeseriescollection.addSeries(timeseries);

		// Der abgesenkte Verbrauch
		TimeSeriesCollection timeseriescollection2 = new TimeSeriesCollection();
		timeseriescollection2.addSeries(timeseries2);
		xyplot.setDataset(1, timeseriescollection2);


		// Die Korrekturwerte
		TimeSeriesCollection timeseriescollection3 = new TimeSeriesCollection();
		timeseriescollection2.addSeries(timeseries3);
		xyplot.setDataset(2, timeseriescollection3);

		
		// The unstyled marker sits at one and a half times the limit, cut to three decimals.
		Marker threshold2 = new ValueMarker(r(limesValue*1.5));
		xyplot.addRangeMarker(threshold2);

		Marker threshold = new ValueMarker(r(limesValue));
		threshold.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		threshold.setPaint(Color.RED);
		threshold.setStroke(new BasicStroke(1.0f));
		threshold.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
		threshold.setLabelPaint(Color.BLUE);
		threshold.setLabelAnchor(RectangleAnchor.TOP_LEFT);
		threshold.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
		xyplot.addRangeMarker(threshold);
	}

	/**
	 * Cuts toward zero at three decimals: 2.71828 gives 2.718, and -1.2345 gives -1.234. The int
	 * cast saturates, so results stop at about ±2147483.647.
	 */
	public double r(double value){
		int x = (int) (value * 1000);
		double retVal = x/(double) 1000;
		return retVal;
	}

	/**
	 * Creates a new range axis, sets it as the first range axis on the right side
	 * together with a standard renderer and returns it.
	 * @return Axis
	 */
	public NumberAxis getAxis(){

		NumberAxis axis2 = new NumberAxis();
		axis2.setFixedDimension(10D);
		axis2.setAutoRangeIncludesZero(zeroLine);
		axis2.setLabelPaint(Color.blue);
		axis2.setTickLabelPaint(Color.blue);
		xyplot.setRangeAxis(0, axis2);
		xyplot.setRangeAxisLocation(0, AxisLocation.BOTTOM_OR_RIGHT);

		StandardXYItemRenderer renderer2 = new StandardXYItemRenderer();
		xyplot.setRenderer(0, renderer2);

		return axis2;
	}

	/**
	 * Clear chart content by creating a new one.<br>
	 */
	public void clear() {
		// Builds a new chart, collection and plot, which drops all earlier series and markers. The
		// old panel must be removed before the new one is added.
		createChart();

		remove(chartpanel);
		chartpanel = new ChartPanel(jfreechart,false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true,true);

		add(chartpanel, BorderLayout.CENTER);
	}

	/**
	 * Stores the current chart image in a file in JPEG format.<br>
	 * @param imageName
	 * @throws Exception
	 */
	public void store(String imageName) throws Exception{
		try {
			// The image takes the panel's current size. On failure only the cause's message is
			// kept.
			ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(), getHeight());
		} catch (Exception ex) {
			throw new Exception("\nError: Image storing to '" + imageName + "' failed: " + ex.getMessage());
		}
	}

	/**
	 * Called when the assigned DataSource data has changed.<br>
	 * @param chartDataSource
	 */
	public void dataChanged(ChartDataSource chartDataSource) {
		// Clearing first stops series and markers from piling up, because addValues adds to the
		// plot on every call.
		clear();

		this.chartDataSource = chartDataSource;

		// Double.MAX_VALUE means the source has no minimum. Otherwise the axis is fixed from 0 to
		// getChartMax().
		if(chartDataSource.getMinValue() != Double.MAX_VALUE){
			((NumberAxis)xyplot.getRangeAxis()).setAutoRange(false);
			((NumberAxis) xyplot.getRangeAxis()).setRange(0.0, chartDataSource.getChartMax());

			addValues(chartDataSource.getSourceName() + " " + "Min.:" + 
					FOFormat.formatNumber(chartDataSource.getMinValue()) + " " + 
					"Max.:" + FOFormat.formatNumber(chartDataSource.getMaxValue()), 
					chartDataSource.getUnit(),
					1,
					chartDataSource.values(),
					chartDataSource.getLimesValue()
			);
		} else {
			addValues(chartDataSource.getSourceName(), 
					chartDataSource.getUnit(),
					1,
					chartDataSource.values(),
					chartDataSource.getLimesValue());
		}

		// Runs after addValues so the title shows the time range of the data just drawn.
		checkTime();

		validate();
		
		System.gc();
	}

	/**
	 * Sets the chart title together with the time range of the data source.<br>
	 */
	public void checkTime(){
		String s = "";

		if (chartDataSource != null){
			// A non-positive minimum time leaves only the title text.
			if(chartDataSource.getMinTime() > 0){
				s = DateTool.getTimeString("dd.MM.yyyy HH:mm", chartDataSource.getMinTime()) + " - "
				+ DateTool.getTimeString("dd.MM.yyyy HH:mm", chartDataSource.getMaxTime());
			}
			jfreechart.setTitle(new TextTitle(title + " " + s, this.getFont()));
		}	
	}

	public void print() {
		chartpanel.createChartPrintJob();
	}
}
