/*
 * Shows channel values over time as step lines in a JFreeChart chart. Dataset index 0 is labelled
 * "Orginal" and drawn in red on the plot's default axis, and any other index is labelled
 * "Korrigiert" and gets its own right-hand axis. addValues copies a value list, shifts periodic
 * data by one period, and replaces the series of the chosen index. The dataset, axis and renderer
 * for an index are created lazily through getTimeseriescollection, getAxis and createAxis and
 * cached in maps. checkTime and the two limit markers act on what the last addValues call left in
 * myValueList and the plot.
 */
package frontoffice.Gui.Correct;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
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
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.Layer;
import org.jfree.chart.ui.LengthAdjustmentType;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class TimeValueChart
    extends JPanel
	implements ChartMouseListener
{
	int NO_SUCH_PAGE = 1;
	int PAGE_EXISTS = 0;
	
	XYPointerAnnotation annotation1 = null;
	XYPointerAnnotation annotation2 = null;

	private static final long serialVersionUID = -3858274809953145386L;
	
	JFreeChart         jfreechart           = null;
    XYPlot 		       xyplot               = null;
    int                coloredLineNumber    = 0;
    XYItemRenderer     renderer             = null;
    BorderLayout       borderLayout1        = new BorderLayout();
    long               firstDate            = 0;
    String             title                = null;
    String             unit                 = null;
    ChartPanel         chartpanel           = null;
    TimeChangeListener timeChangeListener   = null;
    /**
     * Holds the processed copy of the last list passed to addValues; it is null until then, so
     * checkTime must not run before the first load.
     */
    ArrayList<TimeValue>   myValueList      = null;
    /**
     * Count and sum cover only the raw input values, so points added later by hole filling or the
     * closing point never affect the sum or average.
     */
    double             valueCount           = 0;
    double 			   sumValue 			= 0;
    TimeSeries 		   timeseries 			= null;
    /**
     * Caches the range axis for each dataset index, while map caches the dataset, so each index is
     * built at most once.
     */
    HashMap<Integer,NumberAxis> mapR		= new HashMap<Integer,NumberAxis>();
    /**
     * Index 0 is filled in createChart with the dataset the chart factory was built on, so loads
     * for index 0 reuse it and no second dataset is added.
     */
    HashMap<Integer,TimeSeriesCollection> map= new HashMap<Integer,TimeSeriesCollection>();
    /**
     * Indexed by dataset index, so red matches the labels of axis 0 and blue matches the axes that
     * createAxis builds.
     */
    Color myColors[]={Color.red,Color.blue};
    
    /**
     * title and unit are stored before createChart because it reads them, and the chart must exist
     * before the ChartPanel can wrap it.
     */
    public TimeValueChart(String title,String unit)
    {
    	this.unit = unit;
    	this.title=title;
        this.setLayout(borderLayout1);
        this.createChart();
        chartpanel = new ChartPanel(jfreechart, false);
        chartpanel.setPreferredSize(new Dimension(500, 300));
        
        chartpanel.setMouseZoomable(true,true);
        chartpanel.addChartMouseListener(this);
        this.add(chartpanel, BorderLayout.CENTER);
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
     * Builds the plot with white background, black grid, crosshairs and a zero baseline. The
     * factory's default renderer for index 0 is swapped for an XYStepRenderer so each value stays
     * flat until the next timestamp.
     */
    private void createChart()
    {
    	
    	Font font = new Font("Tahoma", Font.PLAIN, 20);
    	
    	TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();
    	map.put(0, timeseriescollection);
        // The title is left empty here and replaced just below only when one was given.
        jfreechart = ChartFactory.createTimeSeriesChart( "" , "Zeit", unit, timeseriescollection, true, true, false);
        if (title!= null){
        	jfreechart.setTitle(new TextTitle(title, new Font("Tahoma", Font.PLAIN, 22)));
        	}
        
        jfreechart.setBackgroundPaint(Color.white);
        xyplot =  (XYPlot)jfreechart.getPlot();
        
        xyplot.setBackgroundPaint(Color.white);
        xyplot.setDomainGridlinePaint(Color.black);
        xyplot.setRangeGridlinePaint(Color.black);
        xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
        xyplot.setDomainCrosshairVisible(true);
        xyplot.setRangeCrosshairVisible(true);
        
        xyplot.setRangeZeroBaselineVisible(true);

        // Keeps the factory's original renderer before index 0 is swapped for the step renderer.
        renderer = xyplot.getRenderer();
        XYStepRenderer r = new XYStepRenderer();

        xyplot.setRenderer(0, r);
        ( (NumberAxis) xyplot.getRangeAxis()).setAutoRangeIncludesZero(true);

         xyplot.getRangeAxis().setTickLabelPaint(Color.red);
        xyplot.getRangeAxis().setLabelPaint(Color.red);
       
        jfreechart.getLegend().setItemFont(font);
        
    }
    /**
     * Set true only while addValues runs, and cleared in its finally block.
     */
    boolean load = false;
    
    public synchronized void addValues(int currentAxis,Channel channel,ArrayList<TimeValue> valueList)
    {
    	Medium medium = channel.getMedium();
    	int period = channel.getPeriod();
    	
        this.unit = channel.getUnit();
        this.title=channel.getName();
        jfreechart.setTitle(title);
        load = true;
    	try{
    		// Each call replaces the series of this index rather than adding to it, because the
    		// collection is emptied first.
    		TimeSeriesCollection timeSeriesCollection = getTimeseriescollection(currentAxis, medium.getUnit());
    		timeSeriesCollection.removeAllSeries();

	        myValueList = new ArrayList<TimeValue>();
	        sumValue = 0;
	        valueCount = 0;
	        for (TimeValue t:valueList){
                valueCount ++;
	        	myValueList.add(new TimeValue(t.getTime(), t.getValue(),false));
                sumValue+= t.getValue();
	        }
            // For periodic channels the gaps are filled first. Each timestamp is then passed
            // through MeasurePos.stepTimeBack, and one closing point is added at the last time
            // moved forward by stepTime, repeating the last value so the final step has an end.
            if (period >0){
            	if (myValueList.size()>0){
		            Calendar c = Calendar.getInstance();
	            	myValueList = TimeValue.fillHoleValues(myValueList,period);
	            	
	            	c.setTimeInMillis(myValueList.get(0).getTime());
	            	for (TimeValue t:myValueList){
	            		c.setTimeInMillis(t.getTime());
	            		MeasurePos.stepTimeBack(period, c);
	 		    	   t.setTime(c.getTimeInMillis());
	            	}
	            	
	            	//add a time point one period after the end time
	            	c.setTimeInMillis(myValueList.get(myValueList.size()-1).getTime());
	            	MeasurePos.stepTime(period, c);
	            	myValueList.add(new TimeValue(c.getTimeInMillis(),myValueList.get(myValueList.size()-1).getValue()));
	            	
	            	
            	}
            }
	        String avg = "";
	    	// With an empty input the average stays blank, so no division by zero takes place.
	    	if (valueCount > 0){
	    		avg = " \u00D8 " + FOFormat.formatNumber(sumValue / valueCount, 2) + " " + unit;
	    	}	
	    	String name = null;
	    	if (currentAxis == 0){
	    		name = "Orginal";
	    	}else{
	    		name = "Korrigiert";
	    	}
	    	// Media that can be summed show their total in the legend, and the others show the
	    	// average.
	    	if (medium.canSum()){
	    		timeseries = new TimeSeries(name + " Sum.:" + FOFormat.formatNumber(sumValue, 2) + " " + unit);
	    	}else{
	    		timeseries = new TimeSeries(name + ": "+ avg);
	    	}
	    	TimeValue lastTimeValue = null;
	    	int x=0;
    	    for(TimeValue t:myValueList){
    	    	try{
    	    		// A point whose timestamp equals the previous one is only logged and skipped,
    	    		// so the first value at that time wins.
    	    		if (lastTimeValue != null && t.getTime() == lastTimeValue.getTime()){
    	    			FODebug.p("new java.util.Date(t.getTime())" + new Date(t.getTime()) + " v:"+t.getValue());

    	    		}else{
		    	    	// Hole values are added with a null value, so the step line breaks there
		    	    	// instead of drawing a made-up level.
		    	    	if (t.isHoleValue){
                    		timeseries.addOrUpdate(new FixedMillisecond(new java.util.Date(t.getTime())),null);
		    	    	}else{
                    		timeseries.addOrUpdate(new FixedMillisecond(new java.util.Date(t.getTime())),t.getValue());
	    	    		}
    	    		}
    	    		lastTimeValue = t;
    	    	}catch (Exception ex){
    	    		FODebug.p("Doppelt:"+ DateTool.getTimeString(t.getTime()));
    	    		
    	    	}
    	    }
    	    
    	    timeseries.setDomainDescription(title);
    	    timeSeriesCollection.addSeries(timeseries);
    	    FODebug.p("currentAxis:" + currentAxis);
    	    // A renderer exists at this index: createChart sets index 0, and createAxis sets any
    	    // index that getTimeseriescollection creates.
    	    xyplot.getRenderer(currentAxis).setSeriesPaint(0,myColors[currentAxis]);
    	    xyplot.getRenderer(currentAxis).setSeriesStroke(0,new BasicStroke(2));
    	        	    
    	}finally{
    		// Clears the flag even when loading throws, so isLoad does not stay true after a
    		// failure.
    		load = false;
    	}	
    }
    HashMap<String,Integer> mapS		= new HashMap<String,Integer>();
    
    /**
     * On the first use of an index, creates its dataset and axis, registers the dataset under that
     * index and binds it to the range axis with the same number. Later calls return the cached
     * collection and ignore unit.
     */
    public TimeSeriesCollection getTimeseriescollection(int currentAxis,String unit){
    	TimeSeriesCollection timeseriescollection = null;
    	
    	timeseriescollection = map.get(currentAxis);
    	if (timeseriescollection== null){
    		timeseriescollection = new TimeSeriesCollection();
    		getAxis(unit,currentAxis);
    		xyplot.setDataset(currentAxis,timeseriescollection);
    		xyplot.mapDatasetToRangeAxis(currentAxis, currentAxis);
    		map.put(currentAxis, timeseriescollection);
    	}
    	
    	return timeseriescollection;
    }
    /**
     * Index 0 takes over the plot's existing axis while that is the only one, and any other index
     * gets a new axis from createAxis.
     */
    public NumberAxis getAxis(String unit,int currentAxis){
    	NumberAxis numberAxis = null;
    	
    	numberAxis = mapR.get(currentAxis);
		if  (numberAxis == null){
	    	int count = xyplot.getRangeAxisCount();
	    	if (count == 1 && currentAxis == 0){
	    		numberAxis = (NumberAxis)xyplot.getRangeAxis(0);
	        	mapR.put(currentAxis, numberAxis);
	    	}
	    	if (numberAxis == null){
	    		numberAxis = createAxis(unit,currentAxis);
	        	mapR.put(currentAxis, numberAxis);
	    	}
		}
    	
    	return numberAxis;
    }
    /**
     * Places a blue axis for the index on the right side and gives the index its own step
     * renderer, so its series is drawn against this axis.
     */
    public NumberAxis createAxis(String unit,int currentAxis){
    	NumberAxis numberaxis = new NumberAxis(unit);
    	
    	numberaxis.setFixedDimension(10D);
    	numberaxis.setAutoRangeIncludesZero(true);
    	numberaxis.setLabelPaint(Color.blue);
    	numberaxis.setTickLabelPaint(Color.blue);

    	xyplot.setRangeAxis(currentAxis, numberaxis);
    	xyplot.setRangeAxisLocation(currentAxis, AxisLocation.BOTTOM_OR_RIGHT);
    	XYStepRenderer stepRenderer2 =  new XYStepRenderer();

    	xyplot.setRenderer(currentAxis, stepRenderer2);
    
    	return numberaxis;
    }
    
    
    
    Marker markerOrginal = null;
    
    /**
     * Removes the previous original marker before adding the new one, so at most one original
     * limit line is shown. It is added to the markers of renderer index 0.
     */
    public void markerOrginal(double limesValue){
        if (markerOrginal != null){
            xyplot.removeRangeMarker(markerOrginal);
        }
        
        markerOrginal = new ValueMarker(r(limesValue));
        markerOrginal.setLabelOffsetType(LengthAdjustmentType.EXPAND);
        markerOrginal.setPaint(Color.RED);
        markerOrginal.setStroke(new BasicStroke(1f));
        markerOrginal.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
        markerOrginal.setLabelPaint(Color.BLUE);
        markerOrginal.setLabelAnchor(RectangleAnchor.TOP_LEFT);
        markerOrginal.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
         xyplot.addRangeMarker(markerOrginal);
    }
    Marker markerCorrected = null;
    MouseEvent tr;
    /**
     * Works like markerOrginal but uses the foreground markers of renderer index 1, the corrected
     * series.
     */
    public void markerCorrected(double limesValue){
        if (markerCorrected != null){
            xyplot.removeRangeMarker(1,markerCorrected,Layer.FOREGROUND);
        }
        
        markerCorrected = new ValueMarker(r(limesValue));
        markerCorrected.setLabelOffsetType(LengthAdjustmentType.EXPAND);
        	markerCorrected.setPaint(Color.blue);
        markerCorrected.setStroke(new BasicStroke(1f));
        markerCorrected.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
        markerCorrected.setLabelPaint(Color.BLUE);
        markerCorrected.setLabelAnchor(RectangleAnchor.TOP_LEFT);
        markerCorrected.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
       
        xyplot.addRangeMarker(1,markerCorrected,Layer.FOREGROUND);
    }
    
    // truncates the value to three decimal places
    public double r(double v){
   	 // The cast drops digits toward zero, so 1.23456 gives 1234 and then 1.234, and -1.2345 gives
   	 // -1.234.
   	 int v1 = (int) (v * 1000);
   	 double d = v1/1000d;
   	 return d;
   }
   


    /**
     * Saves a JPEG at the panel's current width and height, and reports a failure as a new
     * exception naming the file.
     */
    public void store(String imageName) throws Exception
    {
        try
        {
            ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, this.getWidth(), this.getHeight());
        }
        catch (Exception ex)
        {
            throw new Exception("\nError: Image storing to '" +
                                imageName + "' failed: " + ex.getMessage());
        }
    }

    /**
     * Fixes the time axis to the span of the loaded points and adds that span to the title.
     */
    public void checkTime(){
    	Date dMin;
    	Date dMax;
    	String s = "";
    	long min = 0;
    	long max = 0;
    	if (myValueList.size()>0){
	    	min = myValueList.get(0).getTime();
	    	max = myValueList.get(myValueList.size()-1).getTime();
    	}	
    	
    	// Both bounds stay at zero when the list is empty, so nothing changes then.
    	if (min >0 && max > 0){
    		dMin = new Date (min);
    		// One second is added to the end so the last point stays inside the fixed range.
    		dMax = new Date (max+1000);
    		s = DateTool.getTimeString("dd.MM.yyyy HH:mm", dMin.getTime()) + " - "
               + DateTool.getTimeString("dd.MM.yyyy HH:mm", dMax.getTime());
    		jfreechart.setTitle(new TextTitle(title + " " +  s, this.getFont()));
    		DateAxis a = (DateAxis) xyplot.getDomainAxis(0);
    		// Auto range is turned off so the bounds set next are kept on later redraws.
    		a.setAutoRange(false);
    		a.setMinimumDate(dMin);
    		a.setMaximumDate(dMax);
    	}
    }
    public void print()
    {
        // Starts ChartPanel's print job for this chart.
        chartpanel.createChartPrintJob();
    }



	@Override
	public void chartMouseClicked(ChartMouseEvent event)
	{
		Thread t = new Thread("TVCChartMouseClicked"){
			public void run(){
				try
				{
					sleep(1000);
				}
				catch (InterruptedException e1)
				{
					e1.printStackTrace();
				}
			}
		};
		t.start();
		
		
	}
	XYTextAnnotation annotation = null;
	 
	@Override
	public void chartMouseMoved(ChartMouseEvent event)
	{
	}
    
	/**
	 * Reports whether addValues is running at this moment.
	 */
	public boolean isLoad()
	{
		return load;
	}
	public void setLoad(boolean load)
	{
		this.load = load;
	}
 
}
