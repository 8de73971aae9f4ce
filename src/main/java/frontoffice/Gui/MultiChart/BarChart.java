/*
 * Panel that draws bar charts of time values from the data sources of a ChartSourceHandler.
 * setChartSourceHandler registers this panel as the handler's listener. Each
 * chartSourceHandlerChanged call rebuilds the view: it groups each source's values into periods
 * chosen by getPeriod and labels each bar with its formatted time. jfreechart and chartpanel keep
 * the most recently built chart, which store writes as a JPEG and print sends to a print job. The
 * chart mouse callbacks are empty, so clicks and moves do nothing.
 */
package frontoffice.Gui.MultiChart;

import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Common.ChartSourceHandler;
import frontoffice.Gui.Common.IChartSourceHandler;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class BarChart extends JPanel implements IChartSourceHandler, ChartMouseListener
{
   int NO_SUCH_PAGE = 1;
   int PAGE_EXISTS = 0;
   XYPointerAnnotation annotation1 = null;
   XYPointerAnnotation annotation2 = null;
	
	private static final long serialVersionUID = -3858264809953145386L;
	
	protected boolean stack = false;
    
	protected ArrayList<Object> sourceObjectList = null;
	
	/**
	 * Set by setChartSourceHandler; chartSourceHandlerChanged reads its data sources from it.
	 */
	ChartSourceHandler chartSourceHandler = null;
  
	/**
	 * Chart built last; clear wraps it again and store saves it.
	 */
	JFreeChart jfreechart = null;
	XYPlot xyplot = null;
	
	boolean noData = true;
    
	int currentAxis = 0;

    BorderLayout borderLayout1 = new BorderLayout();

	boolean zeroLine = false;

	long firstDate = 0;
	
	String title = null;
	
	/**
	 * Panel shown last; print needs it to exist.
	 */
	ChartPanel chartpanel = null;

	TimeChangeListener timeChangeListener = null;
	
private static Color CHART_COLORS[] =
    {
        Color.BLUE, Color.RED, Color.GREEN, 
        Color.CYAN, Color.MAGENTA, Color.ORANGE, 
        Color.pink, Color.GRAY 
    };

	MouseEvent tr;
    
    /**
     * Creates a new BarChart object.
     *
     * @param zeroLine 
     * @param title 
     */
    public BarChart(boolean zeroLine, String title)
    {
    	// Only stores the options and sets the layout; no chart exists until the handler reports a
    	// change.
    	this.zeroLine = zeroLine;
    	this.title = title;
    	setLayout(borderLayout1);
    }	
	
	public TimeChangeListener getTimeChangeListener()
	{
		return timeChangeListener;
	}
	
	public void setTimeChangeListener(TimeChangeListener timeChangeListener)
	{
		this.timeChangeListener = timeChangeListener;
	}
	
	/**
	 * Each call adds a new zoomable panel at CENTER. BorderLayout lays out only the last component
	 * added there, so with several sources the last chart is the one shown and kept in the fields.
	 */
	private void createChart(ChartDataSource dataSource)
	{
		CategoryDataset categorydataset = createDataset(dataSource);
		
		jfreechart = createChart(dataSource, categorydataset);
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		chartpanel.addChartMouseListener(this);
		add(chartpanel, java.awt.BorderLayout.CENTER);		
	}
    /**
     * Creates the dataset from the data source.
     */
    private CategoryDataset createDataset(ChartDataSource dataSource) 
    {
    	// One series key for all bars, so the legend has a single entry.
    	String series1 = "Stunden";

    	TimeValueInterface source = dataSource.getSourceObject();

    	// Periods longer than a day (weekly or 30-day) are labelled month and day; anything up to
    	// a day is labelled day-hour. A 24-hour period of 86400 seconds is not greater than 86400,
    	// so it keeps "dd-HH".
    	int period = getPeriod(dataSource.getFrom(), dataSource.getTill());
    	
    	String format = "dd-HH";
    	
    	if(period > 86400)
    	{
    		format = "MM dd";
    	}
    	
    	ArrayList<TimeValue> list = source.timeValues(period, dataSource.getFrom(), dataSource.getTill());

        DefaultCategoryDataset categorydataset = new DefaultCategoryDataset();
        
        for (TimeValue timeValue : list) 
        {   
        	// addValue with a label that already exists replaces the earlier value, so two periods
        	// that format to the same text become one bar.
        	categorydataset.addValue(timeValue.getValue(), series1, DateTool.getTimeString(format, timeValue.getTime()));
        }

        return categorydataset;
    }	

	/**
	 * Returns the aggregation period in seconds for the given time span.
	 */
	public int getPeriod(long from, long till)
	{
		int ret = 3600;
		// Integer division truncates, so a span of 11 h 59 min counts as 11 hours.
		int hours = (int) ((till - from) / (1000 * 60 * 60));
		
		if(hours < 12){
			ret = 3600;
		}
		else if(hours < 24){
			ret = 60*60*2;
		}
		else if(hours < 48){
			ret = 60*60*4;
		}
		else if(hours < 100){
			ret = 60*60*8;
		}
		else if(hours < 300){
			ret = 60*60*24;
		}
		else if(hours < 300){
			ret = 60*60*24*2;
		}		
		else if(hours < 1000){
			ret = 60*60*24*7;
		}
		else{
			ret = 60*60*24*30;
		}
		return ret;
	}    
    
    /**
     * Creates a chart.
     * 
     * @param dataSource  the source of the axis labels.
     * @param categorydataset  the data for the chart.
     * 
     * @return a chart.
     */
    private static JFreeChart createChart(ChartDataSource dataSource, CategoryDataset categorydataset)
    {
        // create the chart...
        JFreeChart jfreechart = ChartFactory.createBarChart(
            "",         // chart title
            dataSource.getXLable(),               // domain axis label
            dataSource.getYLable(),                  // range axis label
            categorydataset,                  // data
            PlotOrientation.VERTICAL, // orientation
            true,                     // include legend
            true,                     // tooltips?
            false                     // URLs?
        );
        
        // set the background color for the chart...
        jfreechart.setBackgroundPaint(Color.white);
        

        // get a reference to the plot for further customisation...
        CategoryPlot categoryplot = jfreechart.getCategoryPlot();
        categoryplot.setBackgroundPaint(Color.lightGray);
        categoryplot.setDomainGridlinePaint(Color.white);
        categoryplot.setDomainGridlinesVisible(true);
        categoryplot.setRangeGridlinePaint(Color.white);
        
        // set the range axis to display integers only...
        NumberAxis rangeAxis = (NumberAxis) categoryplot.getRangeAxis();
        // Tick marks on the value axis fall only on whole numbers.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        
        // disable bar outlines...
        BarRenderer renderer = (BarRenderer) categoryplot.getRenderer();
        renderer.setDrawBarOutline(false);
        
        // set up gradient paint for the series...
        GradientPaint gp0 = new GradientPaint(
            0.0f, 0.0f, Color.blue, 
            0.0f, 0.0f, new Color(0, 0, 64)
        );
        renderer.setSeriesPaint(0, gp0);
        
        CategoryAxis domainAxis = categoryplot.getDomainAxis();
        // Category labels are rotated upward by π/6, which is 30 degrees.
        domainAxis.setCategoryLabelPositions(
            CategoryLabelPositions.createUpRotationLabelPositions(
                Math.PI / 6.0
            )
        );
        
        return jfreechart;
        
    }
   
    /**
     * Removes the shown panel and wraps the last built chart in a new panel with zoom turned off;
     * chartSourceHandlerChanged then adds the new charts after it.
     */
    public void clear()
    {
    	currentAxis = 0;
      	
    	if(chartpanel != null)
    	{
    		remove(chartpanel);
    	}
    	
    	chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(false, false);
		
		add(chartpanel, BorderLayout.CENTER); 	
    }
  
    public void store(String imageName) throws Exception
    {
      try 
      {
    	  // The image takes the panel's current width and height.
    	  ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(),getHeight());
      } 
      catch (Exception ex) 
      {
    	  // Only the message of the cause is kept; the cause itself is not attached.
    	  throw new Exception("\nError: Image storing to '" + imageName + "' failed: "+ ex.getMessage());
      }
    }
    
    /**
     * Must be called before any change notification, since chartSourceHandlerChanged reads the
     * handler.
     */
    public void setChartSourceHandler(ChartSourceHandler chartSourceHandler) {
		this.chartSourceHandler = chartSourceHandler;
		chartSourceHandler.addListener(this);
	}

	/**
	 * Order matters: clear first, then add one chart per source, then validate so the newly added
	 * panels are laid out.
	 */
	public void chartSourceHandlerChanged() 
	{
		clear();
		
		for (ChartDataSource dataSource : chartSourceHandler.chartDataSources()) {
			createChart(dataSource);
		}
		
		validate();
		System.gc();
	}
	
	public void print()
	{
		// Opens a print job for the panel shown last.
		chartpanel.createChartPrintJob();
	}

	@Override
	public void chartMouseClicked(ChartMouseEvent event) {
	}
	XYTextAnnotation annotation = null;
	
	@Override
	public void chartMouseMoved(ChartMouseEvent event) {
	}
}
