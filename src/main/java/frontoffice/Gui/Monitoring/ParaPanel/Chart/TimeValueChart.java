/*
 * Shows measured and forecast time series for a chart source handler as an interactive JFreeChart
 * panel, and can save the chart as a JPG or print it. createChart builds a chart with two datasets
 * on one range axis: measured series in dataset 0 drawn as lines, and forecast max/min series in
 * dataset 1 drawn as a shaded band. When the handler reports a change, chartSourceHandlerChanged
 * rebuilds everything through clear and refills both datasets from each data source. It then swaps
 * in a legend limited to two entries. Finally checkTime fixes the time axis and title to the
 * handler's time range.
 */
package frontoffice.Gui.Monitoring.ParaPanel.Chart;

import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Common.IChartSourceHandler;
import frontoffice.Gui.Tools.MyImageIO;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.ColumnArrangement;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYDifferenceRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class TimeValueChart extends JPanel implements IChartSourceHandler {
	
	int NO_SUCH_PAGE = 1;
	int PAGE_EXISTS = 0;
	
	private static final long serialVersionUID = -3858264809953145386L;

	protected boolean stack = false;

	protected ArrayList<Object> sourceObjectList = null;
	
	/**
	 * Set by setChartSourceHandler; checkTime and chartSourceHandlerChanged read it, so it must be
	 * set before a change event or a checkTime call.
	 */
	MChartSourceHandler chartSourceHandler = null;
	
	TimeSeriesCollection timeseriescollection = null;
	
	TimeSeriesCollection timeseriescollectionPrognose = null;
	
	JFreeChart jfreechart = null; 
	
	XYPlot xyplot = null;
	
	boolean noData = true;

	int coloredLineNumber = 0;
	XYItemRenderer renderer = null;
	BorderLayout borderLayout1 = new BorderLayout();

	boolean zeroLine=false;
	long firstDate = 0 ;
	String title = null;
	 
	ChartPanel chartpanel = null;
	
	private static Color CHART_COLORS[] = {
		     Color.CYAN, Color.MAGENTA, Color.ORANGE, Color.pink, Color.GRAY
		};

	/**
	 * createChart must run first because it assigns jfreechart, which the ChartPanel wraps; the
	 * panel has no buffer and allows zooming on both axes.
	 */
	public TimeValueChart(boolean zeroLine, String title) {
		this.zeroLine = zeroLine;
		this.title = title;
		this.setLayout(borderLayout1);
		
		createChart();
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		this.add(chartpanel, BorderLayout.CENTER);
	}

	/**
	 * Reassigned by every createChart call, so addValues always relabels the axis of the current
	 * chart.
	 */
	NumberAxis numberaxis = null;
	/**
	 * Replaces the factory's range axis and renderer for dataset 0. Dataset 1 holds the forecast
	 * series and is mapped to range axis 0, so forecasts share the measured values' scale.
	 * XYDifferenceRenderer shades the area between the first two series of its dataset, so dataset
	 * 1 needs the max series at index 0 and the min series at index 1 to form a band. Called again
	 * by clear, which discards all datasets and series.
	 */
	private void createChart(){
		
		String unit = "KW";
		
		timeseriescollection = new TimeSeriesCollection();
		
		// chart objekt
		jfreechart = ChartFactory.createTimeSeriesChart("", "Zeit",
				unit, timeseriescollection, true, true, false);
		if (title!= null)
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

		numberaxis = new NumberAxis(unit);
		numberaxis.setFixedDimension(10D);
		numberaxis.setLabelPaint(Color.blue);
		numberaxis.setTickLabelPaint(Color.blue);

		xyplot.setRangeAxis(0, numberaxis);
		xyplot.setRangeAxisLocation(0, AxisLocation.BOTTOM_OR_RIGHT);
		StandardXYItemRenderer standardxyitemrenderer = new StandardXYItemRenderer();
		xyplot.setRenderer(0, standardxyitemrenderer);
		
		
		timeseriescollectionPrognose = new TimeSeriesCollection();
		xyplot.setDataset(1, timeseriescollectionPrognose);
		xyplot.mapDatasetToRangeAxis(1, 0);
		
		XYDifferenceRenderer renderer = new XYDifferenceRenderer(
				new Color(220, 220, 220), new Color(230, 230, 230), false);
        renderer.setRoundXCoordinates(true);
        
        xyplot.setRenderer(1, renderer);
	}
	

	/**
	 * Each TimeValue becomes a FixedMillisecond point at its epoch-millisecond time. A point that
	 * TimeSeries.add rejects, such as a second value at an existing time, is printed and skipped,
	 * and the rest are still added. The axis label follows the last non-null medium's unit.
	 */
	public void addValues(String title, Medium medium, ArrayList<TimeValue> list) {
		
		TimeSeries timeseries = null;
			if (medium != null)
				numberaxis.setLabel(medium.getUnit());
			timeseries = new TimeSeries(title);
		FixedMillisecond fm = null;
		for (TimeValue tv: list) {
			try {
				fm = new FixedMillisecond(new Date(tv.getTime()));
					timeseries.add(fm, tv.getValue());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		timeseries.setDomainDescription(title);
		
		Color c = null;
		if (medium != null)
			c = medium.getColor(0);
		if (c == null){
			c = Color.red;
		}
		// coloredLineNumber counts addValues calls since the last clear. Because addSeries
		// appends, the nth series gets paint index n; for example, the third call paints index 2.
		// The colour is the medium's first colour, or red when there is none.
		xyplot.getRenderer(0).setSeriesPaint(coloredLineNumber++, c);
		timeseriescollection.addSeries(timeseries);

	}

	
	/**
	 * pos is the series index in dataset 1 whose paint is set; chartSourceHandlerChanged passes 0
	 * for the max list and 1 for the min list, matching the order they are appended. Every series
	 * is keyed "Prognose", and points are built and skipped on error as in addValues.
	 */
	public void addPrognoseValues(String unit, ArrayList<TimeValue> list, int pos) {

		TimeSeries timeseries = null;
		timeseries = new TimeSeries("Prognose");
		
		FixedMillisecond fm = null;

		for (TimeValue tv : list) {
			try {
				fm = new FixedMillisecond(new Date(tv.getTime()));
	
				timeseries.add(fm, tv.getValue());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		timeseries.setDomainDescription("");
		xyplot.getRenderer(1).setSeriesPaint(pos, Color.LIGHT_GRAY);

			timeseriescollectionPrognose.addSeries(timeseries);
	}
	
	boolean isFirst = true;
	/**
	 * The old ChartPanel is removed and a new one wraps the freshly created chart, because the
	 * previous panel still points at the discarded chart and datasets.
	 */
	public void clear() {
		createChart();
		coloredLineNumber = 0;
		isFirst = true;
		
		this.remove(chartpanel);
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		this.add(chartpanel, BorderLayout.CENTER);
	}

	/***************************************************************
	 * Storage of the Chart as picture
	 */
	public void store(String imageName)throws Exception {
		
		// The image takes the panel's current width and height, so the saved file matches the
		// on-screen size. Any failure while cloning or writing is rethrown with the target file
		// name in the message.
		BufferedImage img = jfreechart.createBufferedImage(getWidth(), getHeight());
		try {
			BufferedImage image = MyImageIO.clone(img);
			FileOutputStream fos = new FileOutputStream(new File(imageName));
			ImageIO.write(image, "JPG", fos);
			fos.close();
		} catch (Exception ex) {
			throw new Exception("\nError: Image storing to '" + imageName +"' failed: "+ex.getMessage());
		}
	}

	public void setChartSourceHandler(MChartSourceHandler chartSourceHandler) {
		this.chartSourceHandler = chartSourceHandler;
		// Registers this chart so the handler calls chartSourceHandlerChanged on later changes.
		chartSourceHandler.addListener(this);
	}
	@Override
	public void chartSourceHandlerChanged() {
		clear();
		try{
			for (MChartDataSource chartDataSource : chartSourceHandler.chartDataSources()) {
					if (chartDataSource.prognoseValues()!= null){
						addPrognoseValues(chartDataSource.getYLable(), chartDataSource.prognoseValuesMax() , 0);
						addPrognoseValues(chartDataSource.getYLable(), chartDataSource.prognoseValuesMin() , 1);
					}
					
					if(chartDataSource.getMinValue() != Double.MAX_VALUE)
						addValues(chartDataSource.getTitle() + " Min.:"
								+ FOFormat.formatNumber(chartDataSource.getMinValue())+ " Max.:"
								+ FOFormat.formatNumber(chartDataSource.getMaxValue()) + " Sum.:"
								+ FOFormat.formatNumber(chartDataSource.getSum())
								,chartDataSource.getMedium(), chartDataSource.values());
					else
						addValues(chartDataSource.getTitle(),chartDataSource.getMedium(), chartDataSource.values());
			}
			
			legendItemsNew = new LegendItemCollection();
			
			// Only the first two items the plot reports are copied into the new legend; later
			// items are dropped.
			for(int i=0;i<xyplot.getLegendItems().getItemCount();i++ ){
				if( i < 2 ) {
					legendItemsNew.add(xyplot.getLegendItems().get(i));
					FODebug.p("L:"+String.valueOf(xyplot.getLegendItems().get(i)));
				}
			}
			
		    // The instance initializer copies legendItemsNew when the source is created, so a
		    // later reassignment of the field does not change this legend.
		    LegendItemSource gilis = new LegendItemSource(  ){
		        LegendItemCollection lic = new LegendItemCollection(  );
		        {
		          lic.addAll( legendItemsNew );
		        }
		        @Override
		        public LegendItemCollection getLegendItems(  ){
		          return lic;
		        }          
		      };
		    LegendTitle lt = new LegendTitle(
		       gilis, new ColumnArrangement(  ), new ColumnArrangement(  )
		      );
		    // Position and background come from the factory legend, which exists because the chart
		    // was created with a legend. The factory legend must be read before it is removed and
		    // replaced.
		    lt.setPosition( jfreechart.getLegend().getPosition() );
		    lt.setBackgroundPaint(jfreechart.getLegend().getBackgroundPaint());
		    jfreechart.removeLegend();
		    jfreechart.addLegend( lt );
		}catch (Exception e) {
			e.printStackTrace();
		}
		checkTime();
		this.validate();
		System.gc();
	}

	/**
	 * Rebuilt on each change event and read by the legend source created in the same call.
	 */
	LegendItemCollection legendItemsNew = new LegendItemCollection();
	
	/**
	 * Runs only when the handler's min time is above zero. In that case the domain axis stops
	 * auto-ranging and is fixed to [min, max], and the range text is formatted with "dd.MM.yyyy
	 * HH:mm". The cast holds because createTimeSeriesChart uses a DateAxis. In every case the
	 * title is reset to title plus a space plus the range text, which is empty when no range
	 * applies.
	 */
	public void checkTime() {

			String timeRange = "";
			if (chartSourceHandler.getMinTime() > 0) {
				timeRange = DateTool.getTimeString("dd.MM.yyyy HH:mm", chartSourceHandler.getMinTime())
						+ " - "
						+ DateTool.getTimeString("dd.MM.yyyy HH:mm", chartSourceHandler.getMaxTime());
				Date min = new Date(chartSourceHandler.getMinTime());
				Date max = new Date(chartSourceHandler.getMaxTime());
					
					DateAxis  axis = ((DateAxis)xyplot.getDomainAxis(0));
					axis.setAutoRange(false);
					axis.setMinimumDate(min);
					axis.setMaximumDate(max);
				}
			jfreechart.setTitle(new TextTitle(title + " " + timeRange, this.getFont()));
	}

	public void print() {
		// Opens the ChartPanel's print job for the current chart.
		chartpanel.createChartPrintJob();
	}

}
