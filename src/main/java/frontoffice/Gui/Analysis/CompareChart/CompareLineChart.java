/*
 * Builds a Swing panel with a JFreeChart line plot that overlays an evaluated time series (dataset
 * 0, blue, first date axis) and a comparison series (dataset 1, red, second date axis), optionally
 * adding their pointwise absolute difference (green). addDataSources puts both series into the two
 * collections and then calls checkTime, which fixes each date axis to its own source's time span
 * and labels it with that date range. clear rebuilds the chart, plot, collections and ChartPanel.
 * updateCross draws value and time annotations at the crosshair of clickedXYplot and passes the
 * crosshair time to the TimeChangeListener. store and print export the current chart.
 */
package frontoffice.Gui.Analysis.CompareChart;

import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * <p>
 * Class for a diagram comparing two line series
 * </p>
 * 
 */
public class CompareLineChart extends JPanel implements
		ChartMouseListener
{

	private static final long serialVersionUID = 7151124723674798329L;

	/**
	 * Shared by all instances; supplies the axis labels, the "no data" axis text and the
	 * difference series name, and getString throws MissingResourceException for a missing key.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Analysis.Res");
	
	/** a default color for values */
	private final static Color COLORVALUES_AUSW = Color.BLUE;
	/**
	 * Paint for series 0 of the second renderer, which is the comparison series added first to
	 * timeSeriesCollection2.
	 */
	private final static Color COLORVALUES_VERGL = Color.RED;
	/**
	 * Paint for series 1 of the second renderer, which is the difference series because
	 * addDataSources adds it after the comparison series.
	 */
	private final static Color COLORVALUES_DIFF = Color.GREEN;

	/** 
	 * myDataSources for the values to display in charts
	 */
	protected MyDataSource myDataSourceAusw = null;
	/**
	 * Both sources are set together in addDataSources; checkTime dereferences both through
	 * getMinTime, so calling it before addDataSources throws NullPointerException.
	 */
	protected MyDataSource myDataSourceVergl = null;

	/**
	 * the source object of the  values,
	 */
	protected Object sourceObject = null;

	/**
	 * the chart
	 * 
	 */
	JFreeChart jfreechart = null;

	boolean noData = true;

	/**
	 * if true for tooltip shows only name
	 */
	boolean showOnlyName = false;

	BorderLayout borderLayout1 = new BorderLayout();

	boolean isFirst = true;
	ChartPanel chartpanel = null;

	int currentAxis = 0;

	TimeChangeListener timeChangeListener = null;

	/**
	 * the plot of the chart and the plot the crosshair annotations are drawn on
	 */
	XYPlot xyplot1 = null;
	/**
	 * updateCross reads the crosshair values and axes of this plot and draws its annotations on
	 * it, so it must be set before updateCross runs.
	 */
	XYPlot clickedXYplot = null;

	/**
	 * the TimeseriesCollection for all values
	 */
	TimeSeriesCollection timeSeriesCollection1 = new TimeSeriesCollection();
	/**
	 * Dataset index 1, mapped to domain axis 1 in createChart, so comparison data from another
	 * period is drawn across the same width as the evaluated data.
	 */
	TimeSeriesCollection timeSeriesCollection2 = new TimeSeriesCollection();

	/**
	 * Taken from the evaluated source's y label and shown as the range axis label.
	 */
	String unit;

	/** current valueIndes */
	int index;

	public TimeChangeListener getTimeChangeListener()
	{
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener)
	{
		this.timeChangeListener = timeChangeListener;
	}

	public CompareLineChart()
	{
		setLayout(borderLayout1);
		createChart();
		// createChart must run first because the panel wraps jfreechart; false turns off the
		// off-screen buffer, and setMouseZoomable lets the user drag a filled rectangle to zoom.
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		chartpanel.addChartMouseListener(this);
		add(chartpanel, BorderLayout.CENTER);
	}

	/**
	 * creates the chart
	 */
	private void createChart()
	{
		// Fresh collections, so a call from clear drops every series added before.
		timeSeriesCollection1 = new TimeSeriesCollection();
		timeSeriesCollection2 = new TimeSeriesCollection();
		ValueAxis numberAxis1 = new NumberAxis(res.getString("wert"));
		XYLineAndShapeRenderer renderer1 = new XYLineAndShapeRenderer();
		XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();
		renderer1.setDefaultShapesVisible(false);
		renderer2.setDefaultShapesVisible(false);
		renderer1.setSeriesPaint(0, COLORVALUES_AUSW);
		renderer2.setSeriesPaint(0, COLORVALUES_VERGL);
		renderer2.setSeriesPaint(1, COLORVALUES_DIFF);

		// The date axis passed here is replaced by the explicit axis 0 set a few lines below.
		xyplot1 = new XYPlot(timeSeriesCollection1, new DateAxis(res.getString("zeit")), numberAxis1,
				renderer1);
		xyplot1.setBackgroundPaint(Color.white);
		xyplot1.setDomainGridlinePaint(Color.black);
		xyplot1.setRangeGridlinePaint(Color.black);
		xyplot1.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		xyplot1.setDomainCrosshairVisible(true);
		xyplot1.setRangeCrosshairVisible(true);
		// Locking the crosshair on data makes updateCross report the nearest real item rather than
		// the raw mouse position.
		xyplot1.setDomainCrosshairLockedOnData(true);
		xyplot1.setRangeCrosshairVisible(true);
		xyplot1.setRangeCrosshairLockedOnData(true);
		xyplot1.setRangeZeroBaselineVisible(true);
		xyplot1.setRenderer(0, renderer1);
		// Renderer indices match dataset indices, so renderer2 draws dataset 1 (comparison and
		// difference).
		xyplot1.setRenderer(1, renderer2);
		xyplot1.getRangeAxis().setLabelFont(new Font("SansSerif", Font.BOLD, 12));
		xyplot1.setDomainAxis(0, new DateAxis(res.getString("zeit")));
		xyplot1.setDomainAxis(1, new DateAxis(res.getString("zeit")));
		xyplot1.getDomainAxis(0).setAutoRange(true);
		xyplot1.getDomainAxis(1).setAutoRange(true);
		xyplot1.setDataset(0, timeSeriesCollection1);
		xyplot1.setDataset(1, timeSeriesCollection2);
		xyplot1.getDomainAxis(0).setLabelFont(new Font("SansSerif", Font.BOLD, 12));
		xyplot1.getDomainAxis(1).setLabelFont(new Font("SansSerif", Font.BOLD, 12));
		// Dataset 0 stays on axis 0 by default; dataset 1 gets its own time axis so the two series
		// can cover different periods.
		xyplot1.mapDatasetToDomainAxis(1, 1);

		// Empty title with a legend; the empty string still creates a title object, which getTitle
		// relies on.
		jfreechart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, xyplot1, true);
	}
	
	public void initPlot(XYPlot xyplot)
	{
	}
	/**
	 * Adds the two DataSources, inserts their values into the chart and
	 * optionally adds the difference series
	 * 
	 * @param dataSourceAusw
	 *            the evaluated DataSource
	 * @param dataSourceVergl
	 *            the DataSource to compare with
	 * @param showDiff
	 *            if true the difference series is added
	 */
	public void addDataSources(MyDataSource dataSourceAusw, MyDataSource dataSourceVergl, boolean showDiff)
	{
		// invalidate and validate bracket the update so the panel is laid out again afterwards;
		// dataSourceAusw must not be null because its label is read at once.
		invalidate();
		unit = dataSourceAusw.getYLable();
		this.xyplot1.getRangeAxis(0).setLabel(unit);
		myDataSourceAusw = dataSourceAusw;
		myDataSourceVergl = dataSourceVergl;
		// the timeseries of the dataSource
		timeSeriesCollection1.addSeries(dataSourceAusw.getTimeseriesValues());
		// Becomes series 0 of the second collection and is painted red.
		timeSeriesCollection2.addSeries(dataSourceVergl.getTimeseriesValues());
		// Differenz
		if (showDiff) {
			// Pairs items by index from the same TimeSeries objects just added to the chart.
			TimeSeries timeseries = getTimeseriesDiff(dataSourceAusw.getTimeseriesValues(), dataSourceVergl.getTimeseriesValues() );
			// The difference series is also handed to the comparison source, besides being drawn.
			myDataSourceVergl.addTimeSeries( timeseries);
			timeSeriesCollection2.addSeries(timeseries);
		}
		// Must follow the assignment of both source fields, which checkTime reads.
		checkTime();
		validate();
	}
	
	/**
	 * Pairs items by position, not by time, and stops at the shorter series; e.g. values 10,7,4
	 * against 8,9 give 2 and 2 at the comparison's first two periods, and the third value is
	 * ignored. An item with a null value throws NullPointerException.
	 */
	public TimeSeries getTimeseriesDiff(TimeSeries valuesAusw, TimeSeries valuesVergl){
		TimeSeries timeSeries =  new TimeSeries(res.getString("differenz"));
		int iend = Math.min(valuesAusw.getItemCount(), valuesVergl.getItemCount());
		for (int i=0; i < iend; i++){
			Number diff = Math.abs( valuesAusw.getValue(i).doubleValue() - valuesVergl.getValue(i).doubleValue() );
			// Stamped with the comparison's periods so the difference lines up on domain axis 1.
			timeSeries.add(valuesVergl.getTimePeriod(i), diff);
		}
		return timeSeries;
	}
	
	/**
	 * speichert das Bild als JPEG in die uebergebene Datei
	 * 
	 * @param imageName
	 *            der Dateiname, unter dem das Bild gespeichert werden soll
	 * @throws Exception
	 */
	public void store(String imageName) throws Exception
	{

		try
		{
			// The image size is the panel's current on-screen size.
			ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(),
					getHeight());

		}
		catch (Exception ex)
		{

			// Only the message of the cause is kept in the new exception; the cause itself is not
			// attached.
			throw new Exception("\nError: Image storing to '" + imageName + "' failed: "
					+ ex.getMessage());
		}
	}

	/**
	 * @return the min Time of the dataSource
	 */
	protected int getMinTime(MyDataSource dataSource)
	{
		int ret = 0;
		// values
		ret = dataSource.getMinTime();
		if (dataSource.getMinTime() < ret && dataSource.getMinTime() > 0)
		{
			ret = dataSource.getMinTime();
		}
		// getFrom is in milliseconds and is compared in seconds; e.g. minTime 1000000 and from
		// 900000000 ms give 900000, because a positive, earlier start wins.
		if (dataSource.getFrom() / 1000 < ret && dataSource.getFrom() > 0)
		{
			ret = (int) (dataSource.getFrom() / 1000);
		}
		return ret;
	}

	/**
	 * @return the max Time of the dataSource
	 */
	protected int getMaxTime(MyDataSource dataSource)
	{
		// Result is the larger of getMaxTime and getTill/1000 in seconds; e.g. maxTime 2000000 and
		// till 2500000000 ms give 2500000.
		int ret = 0;
		ret = dataSource.getMaxTime();
		if (dataSource.getTill() / 1000 > ret)
		{
			ret = (int) (dataSource.getTill() / 1000);
		}
		// new value
		if (dataSource.getMaxTime() > ret)
		{
			ret = dataSource.getMaxTime();
		}
		if (dataSource.getTill() / 1000 > ret)
		{
			ret = (int) (dataSource.getTill() / 1000);
		}

		return ret;
	}
	/**
	 * Setzt die Zeitbereiche und Beschriftungen der beiden Zeitachsen
	 * anhand der Start- und Endzeit der DataSources.
	 * <br>
	 */
	public void checkTime()
	{
		// Both labels default to the "no data" text, so an axis whose source has no positive start
		// keeps that label and its auto range.
		String s1 = res.getString("keinedaten");
		String s2 = res.getString("keinedaten");
		DateAxis a = null;
		// originalValues
		a = (DateAxis) xyplot1.getDomainAxis(0);
		if (getMinTime(myDataSourceAusw) > 0)
		{
			s1 = DateTool.getTimeString("dd.MM.yyyy", getMinTime(myDataSourceAusw)) + " - "
					+ DateTool.getTimeString("dd.MM.yyyy", getMaxTime(myDataSourceAusw));
			a.setAutoRange(false);
			// The cast to long comes before multiplying by 1000, which avoids int overflow for any
			// second count above about 2147483.
			a.setMinimumDate(new Date((long) getMinTime(myDataSourceAusw) * 1000));
			a.setMaximumDate(new Date((long) getMaxTime(myDataSourceAusw) * 1000));
		}
		a.setLabel(s1);
		// comparison values
		a = (DateAxis) xyplot1.getDomainAxis(1);
		if (getMinTime(myDataSourceVergl) > 0)
		{
			s2 = DateTool.getTimeString("dd.MM.yyyy", getMinTime(myDataSourceVergl)) + " - "
					+ DateTool.getTimeString("dd.MM.yyyy", getMaxTime(myDataSourceVergl));
			a.setAutoRange(false);
			a.setMinimumDate(new Date((long) getMinTime(myDataSourceVergl) * 1000));
			a.setMaximumDate(new Date((long) getMaxTime(myDataSourceVergl) * 1000));
		}
		a.setLabel(s2);

	}

	/**
	 * @return Returns the title of diagram.
	 */
	public String getTitle()
	{
		// Throws NullPointerException if setTitle was given null, because the chart then has no
		// title object.
		return jfreechart.getTitle().getText();
	}

	/**
	 * @param title
	 *            sets the title of the diagram.
	 */
	public void setTitle(String title)
	{
		jfreechart.setTitle(title);
	}

	/**
	 * creates a new diagram
	 */
	public void clear()
	{
		sourceObject = null;

		isFirst = true;

		currentAxis = 0;

		// The old panel must be removed before a new one is added to the same BorderLayout
		// position; the data source fields are kept, so getSourceObject still returns the previous
		// source.
		remove(chartpanel);
		createChart();
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		chartpanel.addChartMouseListener(this);
		invalidate();
		add(chartpanel, BorderLayout.CENTER);
		validate();

	}

	/**
	 * prints the diagram
	 */
	public void print()
	{
		// Opens the print job dialog of the ChartPanel for the current chart.
		chartpanel.createChartPrintJob();
	}

	/**
	 * @return Returns the showOnlyName.
	 */
	public boolean isShowOnlyName()
	{
		return showOnlyName;
	}

	/**
	 * @param showOnlyName
	 *            The showOnlyName to set.
	 */
	public void setShowOnlyName(boolean showOnlyName)
	{
		this.showOnlyName = showOnlyName;
	}

	/**
	 * Kept across calls so updateCross can remove the previous pointer before drawing the next
	 * one.
	 */
	XYPointerAnnotation annotation1 = null;
	XYPointerAnnotation annotation2 = null;

	MouseEvent tr;

	/**
	 * Starts a thread that only waits one second after a click
	 */
	public void chartMouseClicked(ChartMouseEvent event)
	{	
		// The thread only sleeps one second; it changes no chart state, and an interrupt just
		// prints the stack trace.
		Thread t = new Thread("CLChartMouseClicked")
		{
			@Override
			public void run()
			{
				try
				{
					sleep(1000);
				}
				catch (InterruptedException e)
				{

					e.printStackTrace();
				}
			}
		};
		t.start();

	}

	/**
	 * Updates the crosshair-annotation after clicking or moving mouse
	 */
	public void updateCross()
	{

		// Crosshair value rounded to two decimals for the pointer label.
		String v = "" + FOFormat.formatNumber(clickedXYplot.getRangeCrosshairValue(), 2);
		String t = null;
		// only values large enough to be a timestamp are shown as time
		if (clickedXYplot.getDomainCrosshairValue() > 1E08)
		{
			// On a DateAxis the crosshair value is milliseconds since the epoch; a listener such
			// as DataTable uses it to select and center the matching row.
			long time = (long) clickedXYplot.getDomainCrosshairValue();
			t = DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", time);
			if (timeChangeListener != null)
				timeChangeListener.timeHasChanged(time);
		}

		// Removing the old annotations first keeps only one set on the plot.
		if (annotation != null)
			clickedXYplot.removeAnnotation(annotation);
		if (annotation1 != null)
			clickedXYplot.removeAnnotation(annotation1);
		if (annotation2 != null)
			clickedXYplot.removeAnnotation(annotation2);

		clickedXYplot.setDomainCrosshairPaint(Color.red);
		clickedXYplot.setRangeCrosshairPaint(Color.red);

		double dif = clickedXYplot.getRangeAxis().getRange().getUpperBound()
				- clickedXYplot.getRangeAxis().getRange().getLowerBound();
		double difLR = clickedXYplot.getDomainAxis().getRange().getUpperBound()
				- clickedXYplot.getDomainAxis().getRange().getLowerBound();

		// True when the crosshair is in the top 20% of the range; e.g. range 0..100 and value 85
		// gives 85 > 80.
		boolean oben = (clickedXYplot.getRangeCrosshairValue() - clickedXYplot.getRangeAxis()
				.getRange().getLowerBound()) > (dif * 0.8);
		// True when the crosshair is in the right 15% of the domain span.
		boolean rechts = (clickedXYplot.getDomainCrosshairValue() - clickedXYplot.getDomainAxis()
				.getRange().getLowerBound()) > (difLR * 0.85);

		// The four cases use three angles; the right-edge cases anchor the text at BOTTOM_RIGHT so
		// it extends leftwards into the plot.
		if (oben)
		{
			if (rechts)
			{
				annotation1 = new XYPointerAnnotation(v, clickedXYplot.getDomainCrosshairValue(),
						clickedXYplot.getRangeCrosshairValue(), -5 * Math.PI / 4);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			}
			else
			{
				annotation1 = new XYPointerAnnotation(v, clickedXYplot.getDomainCrosshairValue(),
						clickedXYplot.getRangeCrosshairValue(), Math.PI / 4);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}
		}
		else if (rechts)
		{
			annotation1 = new XYPointerAnnotation(v, clickedXYplot.getDomainCrosshairValue(),
					clickedXYplot.getRangeCrosshairValue(), -3 * Math.PI / 4);
			annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
		}
		else
		{
			annotation1 = new XYPointerAnnotation(v, clickedXYplot.getDomainCrosshairValue(),
					clickedXYplot.getRangeCrosshairValue(), Math.PI / 4);
			annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
		}
		annotation1.setPaint(Color.blue);
		annotation1.setArrowPaint(Color.blue);
		clickedXYplot.addAnnotation(annotation1);

		if (t != null)
		{
			// The y position is the lower bound plus 5% of the range's central value, not of its
			// span; e.g. range 0..200 gives 5, and range 10..30 gives 11.
			annotation = new XYTextAnnotation(t, clickedXYplot.getDomainCrosshairValue(),
					clickedXYplot.getRangeAxis().getRange().getLowerBound()
							+ (clickedXYplot.getRangeAxis().getRange().getCentralValue() * 0.05));
			// Right of the domain center the text is anchored at its right corner, so it extends
			// back toward the middle.
			if (clickedXYplot.getDomainCrosshairValue() > clickedXYplot.getDomainAxis().getRange()
					.getCentralValue())
			{

				annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			}
			else
				annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);

			annotation.setPaint(Color.blue);
			clickedXYplot.addAnnotation(annotation);
		}
	}

	XYTextAnnotation annotation = null;

	public void chartMouseMoved(ChartMouseEvent event)
	{

	}

	/**
	 * @return the source object for the shown data from the DataSource
	 */
	public Object getSourceObject()
	{
		// Derived from the evaluated data source and null until addDataSources has been called.
		if (myDataSourceAusw != null)
		{
			return myDataSourceAusw.getSourceObject();
		}
		return null;
	}
	
	/**
	 * @return Returns the myDataSourceAusw.
	 */
	public MyDataSource getMyDataSourceAusw() {
		return myDataSourceAusw;
	}
	
	/**
	 * @return Returns the myDataSourceVergl.
	 */
	public MyDataSource getMyDataSourceVergl() {
		return myDataSourceVergl;
	}
	

}
