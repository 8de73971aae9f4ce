/*
 * Shows a Swing panel with a JFreeChart time-series step chart that can hold several value units,
 * each on its own range axis. Series come in through addValues or addValuesStairs. These find or
 * create a per-unit TimeSeriesCollection through getTimeseriescollection, getAxis and createAxis,
 * which share the map, mapR, currentAxis and isFirst state. When a ChartSourceHandler is set,
 * every change notice triggers chartSourceHandlerChanged, which clears the chart, rebuilds it from
 * all data sources and titles it with their time span. A chart click schedules updateCross, which
 * labels the crosshair value and time with annotations and reports the time to an optional
 * TimeChangeListener.
 */
package frontoffice.Gui.Communication.Chart;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Common.ChartSourceHandler;
import frontoffice.Gui.Common.IChartSourceHandler;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MediumColor;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.AxisLocation;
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

/**
 * Handles its own chart clicks as a ChartMouseListener and rebuild notices from the handler as an
 * IChartSourceHandler.
 */
public class TimeValueChart
    extends JPanel
   implements IChartSourceHandler,ChartMouseListener
{

	  int NO_SUCH_PAGE = 1;
	  int PAGE_EXISTS = 0;
  /**
   * Pointer label for the crosshair value; updateCross removes it and creates a new one on every
   * call.
   */
  XYPointerAnnotation annotation1 =null;
  XYPointerAnnotation annotation2 =null;
  private static final long serialVersionUID = -3858264809953145386L;
  protected boolean stack = false;
  protected ArrayList<Object> sourceObjectList = null;
  ChartSourceHandler chartSourceHandler = null;
  JFreeChart jfreechart = null;
  XYPlot xyplot = null;

  boolean noData = true;
  /**
   * Maps an upper-cased unit to the collection that holds that unit's series; createChart seeds it
   * with the key "KW", and the first real unit takes that entry over.
   */
  HashMap<String, TimeSeriesCollection> map = new HashMap<String, TimeSeriesCollection>();
  /**
   * Maps an upper-cased unit to the dataset, renderer and range axis index used for it; addValues
   * looks up the renderer for series paint and stroke by this index.
   */
  HashMap<String, Integer> mapR = new HashMap<String, Integer>();
  int coloredLineNumber = 0;
  XYItemRenderer renderer = null;
  /**
   * Index of the last range axis created; createAxis increments it before use, so the first extra
   * unit gets index 1 while index 0 stays with the first unit.
   */
  int currentAxis = 0;

  BorderLayout borderLayout1 = new BorderLayout();
  boolean zeroLine = false;
  long firstDate = 0;
  String title = null;

  ChartPanel chartpanel = null;
  TimeChangeListener timeChangeListener = null;
  MediumColor mediumColor = null;
  /**
   * Line width for series added by addValues; at 0.1 or below, the renderer's default stroke is
   * kept.
   */
  float stroke = 0;
  /**
   * The chart is built before the ChartPanel because the panel wraps the finished jfreechart; this
   * constructor leaves stroke at 0.
   */
  public TimeValueChart(boolean zeroLine, String title) {
    mediumColor = new MediumColor();
    this.zeroLine = zeroLine;
    this.title = title;
      setLayout(borderLayout1);
    createChart();
    chartpanel = new ChartPanel(jfreechart, false);
    chartpanel.setPreferredSize(new Dimension(500,300));
    chartpanel.setMouseZoomable(true,true);
    chartpanel.addChartMouseListener(this);
    add(chartpanel, BorderLayout.CENTER);
  }
  public TimeValueChart(boolean zeroLine, String title,float stroke)
  {
	  this.stroke=stroke;
    mediumColor = new MediumColor();
    this.zeroLine = zeroLine;
    this.title = title;
      setLayout(borderLayout1);
    createChart();
    chartpanel = new ChartPanel(jfreechart, false);
    chartpanel.setPreferredSize(new Dimension(500,300));
    chartpanel.setMouseZoomable(true,true);
    chartpanel.addChartMouseListener(this);
    add(chartpanel, BorderLayout.CENTER);
  }

  public TimeChangeListener getTimeChangeListener() {
    return timeChangeListener;
  }

  public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
    this.timeChangeListener = timeChangeListener;
  }

  /**
   * Builds a fresh chart and plot and puts an empty collection under the placeholder unit "KW" at
   * renderer index 0; map and mapR must be emptied first, as clear does, or old units stay beside
   * it.
   */
  private void createChart() {
    String unit = "KW";
    TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();
    map.put(unit, timeseriescollection);
    mapR.put(unit, 0);

    jfreechart = ChartFactory.createTimeSeriesChart("",
                                                    "Zeit", unit,
                                                    timeseriescollection, true, true, false);
    if (title != null) jfreechart.setTitle(title);
    jfreechart.setBackgroundPaint(Color.white);
    xyplot = (XYPlot) jfreechart.getPlot();
    xyplot.setBackgroundPaint(Color.white);
    xyplot.setDomainGridlinePaint(java.awt.Color.black);
    xyplot.setRangeGridlinePaint(java.awt.Color.black);
    xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
    xyplot.setDomainCrosshairVisible(true);
    xyplot.setRangeCrosshairVisible(true);
    xyplot.setRangeZeroBaselineVisible(true);

    // Dataset 0 is drawn as steps, so each value holds flat until the next point.
    XYStepRenderer renderer = new XYStepRenderer();
    xyplot.setRenderer(renderer);
    Font font = new Font("serif", Font.BOLD, 12);
    Font font2 = new Font("serif", Font.BOLD, 14);

    xyplot.getDomainAxis().setAxisLinePaint(Color.black);
    xyplot.getDomainAxis().setLabelPaint(Color.black);
    xyplot.getDomainAxis().setLabelPaint(Color.black);
    xyplot.getDomainAxis().setTickLabelPaint(Color.black);
    xyplot.getDomainAxis().setTickLabelFont(font2);
    xyplot.getRangeAxis().setAxisLinePaint(Color.black);
    xyplot.getRangeAxis().setLabelPaint(Color.black);
    xyplot.getRangeAxis().setLabelPaint(Color.black);
    xyplot.getRangeAxis().setTickLabelPaint(Color.black);
    xyplot.getRangeAxis().setTickLabelFont(font);
    ( (NumberAxis) xyplot.getRangeAxis()).setAutoRangeIncludesZero(zeroLine);
  }

  
  public void addValues(String title,TimeValueInterface object, String unit, double factor,
		  ArrayList<TimeValue> list) {
    TimeSeries timeseries = null;
    timeseries = new TimeSeries(title);
    for (TimeValue t : list) {
      try {
    	  // A hole value becomes a null item, which breaks the drawn line at that time instead of
    	  // joining the neighbours.
    	  if (t.isHoleValue){
              timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), null);
    	  }else{
              // A second value at a millisecond already in the series makes TimeSeries.add throw;
              // the catch prints it and that point is dropped.
              timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue());
    	  }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    FODebug.println("Title:"+title);
    // An empty title removes the whole chart legend, not only this series' entry.
    if (title.length()>0){
        timeseries.setDomainDescription(title);
    }else{
    	jfreechart.removeLegend();
    }
    // This must run before mapR is read below, because getTimeseriescollection is what enters a
    // new unit into mapR.
    TimeSeriesCollection timeSeriesCollection = getTimeseriescollection(unit);
    Color color = mediumColor.getColor(object);
    timeSeriesCollection.addSeries(timeseries);
    // The new series is the last one in the collection, so its index is the count minus one; this
    // relies on addSeries having run first.
    xyplot.getRenderer(mapR.get(unit.toUpperCase()))
        .setSeriesPaint(timeSeriesCollection.getSeriesCount() - 1, color);

    if (stroke>0.1){
        xyplot.getRenderer(mapR.get(unit.toUpperCase())).setSeriesStroke(timeSeriesCollection.getSeriesCount() - 1, 
        		new BasicStroke(stroke));
    }

  }
  
  boolean isFirst = true;
  MouseEvent tr;

  /**
   * The first unit asked for takes over the "KW" collection from createChart, along with range
   * axis 0 and renderer 0. Later units get their own collection and axis. The map keys are
   * upper-cased, and so are the mapR keys, which is how addValues looks them up.
   */
  public TimeSeriesCollection getTimeseriescollection(String unit) {
    TimeSeriesCollection timeseriescollection = null;

    timeseriescollection = map.get(unit.toUpperCase());
    // The first unit, whatever its name, overrides the lookup above with the "KW" collection.
    if (isFirst) {
      timeseriescollection = map.get("KW");
      map.remove("KW");
      map.put(unit.toUpperCase(), timeseriescollection);
      xyplot.getRangeAxis(0).setLabel(unit);
      mapR.put(unit.toUpperCase(), 0);
      isFirst = false;
    }
    // An unknown unit after the first gets its axis first, so currentAxis already holds its index
    // when the dataset, renderer and axis mapping are set. Example: first unit "kWh" uses index 0;
    // a later "m3" calls createAxis, currentAxis becomes 1, and dataset 1 is mapped to axis 1.
    if (timeseriescollection == null) {
      timeseriescollection = new TimeSeriesCollection();
      getAxis(unit);
      xyplot.setDataset(currentAxis,timeseriescollection);
      // This step renderer replaces the StandardXYItemRenderer that createAxis just put at the
      // same index.
      XYItemRenderer renderer = new XYStepRenderer();
      xyplot.setRenderer(currentAxis,renderer);

      xyplot.mapDatasetToRangeAxis(currentAxis, currentAxis);
      map.put(unit.toUpperCase(), timeseriescollection);
    }
    return timeseriescollection;
  }

  /**
   * Finds an existing range axis by label, ignoring case; otherwise createAxis adds one, advances
   * currentAxis and enters the unit in mapR.
   */
  public NumberAxis getAxis(String unit) {
    NumberAxis numberAxis = null;
    NumberAxis n = null;
    int count = xyplot.getRangeAxisCount();
    for(int i=0;i<count;i++){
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
   * Adds the next range axis on the right or bottom side; the caller then attaches a dataset at
   * currentAxis.
   */
  public NumberAxis createAxis(String unit) {
      NumberAxis numberaxis = new NumberAxis(unit);
      // Gives every added axis the same fixed space beside the plot.
      numberaxis.setFixedDimension(10D);
      numberaxis.setAutoRangeIncludesZero(zeroLine);
      numberaxis.setLabelPaint(java.awt.Color.black);
      numberaxis.setTickLabelPaint(java.awt.Color.black);
      currentAxis++;      
      xyplot.setRangeAxis(currentAxis,numberaxis);     

      xyplot.setRangeAxisLocation(currentAxis,AxisLocation.BOTTOM_OR_RIGHT);

      StandardXYItemRenderer standardxyitemrenderer = new StandardXYItemRenderer();
      xyplot.setRenderer(currentAxis, standardxyitemrenderer);     
      mapR.put(unit.toUpperCase(),currentAxis);
      return numberaxis;
  }
  

  /**
   * Serien in einem Stufenchart darstellen.
   * @param title String
   * @param object TimeValueInterface
   * @param unit String
   * @param factor double
   * @param list ArrayList
   */
  
  public void addValuesStairs(String title, TimeValueInterface object, String unit, double factor,
                              ArrayList<TimeValue> list) {
    object.getMedium();
    TimeSeries timeseries = null;
    timeseries = new TimeSeries(title);
    double lastValue=Double.NaN;
    long lastTime=0;
    for (TimeValue t : list) {
      try {
        // The extra point is only added from the second item on, because lastTime is still 0 for
        // the first. It carries the new value one second after the previous point. Example: (60000
        // ms, 5) then (120000 ms, 7) gives the points (60000, 5), (61000, 7) and (120000, 7).
        if (lastValue!=Double.NaN&&
            t.getValue() !=lastValue
             &&lastTime>0){
            //insert new value one second later for stairs diagram
            timeseries.add(new FixedMillisecond(new Date(lastTime+1000)), t.getValue() * factor);
        }
        timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue() * factor);
        lastValue=t.getValue();
        lastTime=t.getTime();
        
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // Unlike addValues, the description is set even for an empty title, the legend stays, and no
    // stroke is applied.
    timeseries.setDomainDescription(title);
    TimeSeriesCollection timeSeriesCollection = getTimeseriescollection(unit);
    Color color=mediumColor.getColor(object);
    timeSeriesCollection.addSeries(timeseries);
    xyplot.getRenderer(mapR.get(unit.toUpperCase()))
        .setSeriesPaint(timeSeriesCollection.getSeriesCount() - 1,color);
  }


  
  /**
   * The maps are emptied before createChart, so only its "KW" entry remains. isFirst and
   * currentAxis are reset so the next unit takes axis 0 again. The ChartPanel is replaced because
   * it is bound to the old chart object.
   */
  public void clear() {
    map.clear();
    mapR.clear();
    mediumColor.clear();
    createChart();
    coloredLineNumber = 0;
    isFirst = true;
    currentAxis = 0;
    remove(chartpanel);
    chartpanel = new ChartPanel(jfreechart, false);
    chartpanel.setPreferredSize(new Dimension(500,300));
    chartpanel.setMouseZoomable(true,true);
    chartpanel.addChartMouseListener(this);
    add(chartpanel, BorderLayout.CENTER);

  }


  /**
   * Writes the current chart as a JPEG at the panel's present width and height; any failure is
   * rethrown with the file name in the message.
   */
  public void store(String imageName) throws
													Exception {

      try {
        ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(), getHeight());
      }
      catch (Exception ex) {
    	  throw new Exception("\nError: Image storing to '" + imageName + "' " +
                           "failed: " + ex.getMessage());
      }
  }

  /**
   * Registers this chart as a listener; it must be called before chartSourceHandlerChanged,
   * checkTime or updateCross run, since they dereference the handler.
   */
  public void setChartSourceHandler(ChartSourceHandler chartSourceHandler) {
    this.chartSourceHandler = chartSourceHandler;
    chartSourceHandler.addListener(this);
  }

  /**
   * Rebuilds from scratch on each change: clear, then one addValues call with factor 1 per data
   * source, then the time-span title.
   */
  public void chartSourceHandlerChanged() {
    clear();
    for(ChartDataSource c:chartSourceHandler.chartDataSources()){
        
        // Sources whose minimum is still Double.MAX_VALUE get their bare title; all others get
        // min, max and sum appended.
        if (c.getMinValue()!=Double.MAX_VALUE){
            addValues(c.getTitle()+" Min.:"+FOFormat.formatNumber(c.getMinValue())
                    +" Max.:"+FOFormat.formatNumber(c.getMaxValue())+
                    " Sum.:"+FOFormat.formatNumber(c.getSum()), c.getSourceObject(), 
                    		c.getYLable(), 1, c.values());
        }else{
        	addValues(c.getTitle(), c.getSourceObject(), c.getYLable(), 1, c.values());
        }
    }
    checkTime();
    validate();
    System.gc();
  }
  /**
   * Appends the handler's earliest and latest times to the title when the earliest time is
   * positive; otherwise only a trailing space is added.
   */
  public void checkTime(){
      String s="";
      if (chartSourceHandler.getMinTime()>0){
    	  s=DateTool.getTimeString("dd.MM.yyyy HH:mm",chartSourceHandler.getMinTime())+" - "+
          DateTool.getTimeString("dd.MM.yyyy HH:mm",chartSourceHandler.getMaxTime());
      }
      jfreechart.setTitle(new TextTitle(title+" "+s, this.getFont()));      
  }

	/**
	 * Opens the chart panel's print dialog and prints the chart.
	 */
	public void print(){
		chartpanel.createChartPrintJob();
	}

	public void chartMouseClicked(ChartMouseEvent event) {
		// The crosshair is read one second later, handed from a separate thread to the Swing event
		// thread, giving the chart time to apply the click to its crosshair values first.
		Thread t=new Thread("TVSMouseClicked"){
          public  void run(){
        	  try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	  SwingUtilities.invokeLater(() -> updateCross());
          }
		};
		t.start();
	}
   
	
	/**
	 * Reads the crosshair that the click left on the plot and draws the value as a pointer label.
	 * When the domain value is a time, it also draws a date label near the bottom. Old labels are
	 * removed first so only one set shows.
	 */
	public void updateCross(){
		String v =""+FOFormat.formatNumber(xyplot.getRangeCrosshairValue(),2);
		String t=null;
        // Only domain values above 100000000 are treated as millisecond times; only then is a date
        // label built and the listener told.
        if (xyplot.getDomainCrosshairValue()>100000000){
        	long time=(long)xyplot.getDomainCrosshairValue();
            TimeSeriesDataItem item=null;
            TimeValue tv;
            String tillT="";
            // Only sources with an item at exactly this millisecond count; when several have a
            // close next value, the later source's end time overwrites the earlier one.
            for(ChartDataSource d:chartSourceHandler.chartDataSources()){
            	item=d.getTimeSeries().getDataItem(new FixedMillisecond(time));
            	if (item!=null){
            		//data found, check for next time:
            		tv=d.getNext(time);
	            	if (tv!=null){
	            		if ((tv.getTime()-time)<4600000L){
	            			// next value within about 76 minutes: its time is displayed as end time
	            			tillT="-"+DateTool.getTimeString("HH:mm",tv.getTime());
	            		}
	            	}
            	}
            }
        	t= DateTool.getTimeString("dd.MM.yyyy HH:mm",time)+tillT;
        	if (timeChangeListener!=null){
        		timeChangeListener.timeHasChanged(time);
        	}
        }
        if (annotation!=null) xyplot.removeAnnotation(annotation);
      if (annotation1!=null)xyplot.removeAnnotation(annotation1);
      if (annotation2!=null)xyplot.removeAnnotation(annotation2);
      xyplot.setDomainCrosshairPaint(Color.red);
      xyplot.setRangeCrosshairPaint(Color.red);
      double dif=xyplot.getRangeAxis().getRange().getUpperBound()-
    		     xyplot.getRangeAxis().getRange().getLowerBound();
      double difLR=xyplot.getDomainAxis().getRange().getUpperBound()-
		     xyplot.getDomainAxis().getRange().getLowerBound();
      
      // oben is true when the crosshair is in the top 20 percent of the visible range, and rechts
      // when it is in the right 15 percent of the domain. Example: a range of 0 to 100 and a value
      // of 85 gives 85 > 80, so oben is true.
      boolean oben=(xyplot.getRangeCrosshairValue()-xyplot.getRangeAxis().getRange().getLowerBound())>dif*0.80;
      boolean rechts=(xyplot.getDomainCrosshairValue()-xyplot.getDomainAxis().getRange().getLowerBound())>difLR*0.85;
      
      // The two flags select one of four arrow angles and text anchors, so the label placement
      // depends on how close the crosshair is to the top and right edges.
      if (oben){
        	  if (rechts){
                  annotation1=new XYPointerAnnotation(v,
                                                      xyplot.getDomainCrosshairValue(),
                                                      xyplot.getRangeCrosshairValue(),
                                                      -Math.PI * 1.25);
                  annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
        	  } else {
                  annotation1 = new XYPointerAnnotation(v,
                          xyplot.getDomainCrosshairValue(),
                          xyplot.getRangeCrosshairValue(),
                          Math.PI *( 0.25));
                  annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
        	  }
      }else{
    	  if (rechts){
              annotation1 = new XYPointerAnnotation(v,
                      xyplot.getDomainCrosshairValue(),
                      xyplot.getRangeCrosshairValue(),
                      -Math.PI * 0.75);
              annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);  
    	  } else {
              annotation1 = new XYPointerAnnotation(v,
                      xyplot.getDomainCrosshairValue(),
                      xyplot.getRangeCrosshairValue(),
                      Math.PI * 0.25);
              annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
    	  }
      }
      annotation1.setPaint(Color.blue);
      annotation1.setArrowPaint(Color.blue);
      xyplot.addAnnotation(annotation1);
      // The date label sits at the crosshair time, 5 percent of the range's central value above
      // the lower bound; for example, a range of 0 to 200 puts it at y 5. In the right half of the
      // domain, its anchor makes the text extend left of the crosshair.
      if (t!=null){
    	  annotation=new XYTextAnnotation(t,xyplot.getDomainCrosshairValue(),
    			  xyplot.getRangeAxis().getRange().getLowerBound()+
                  xyplot.getRangeAxis().getRange().getCentralValue()*0.05);
      	if (xyplot.getDomainCrosshairValue()>xyplot.getDomainAxis().getRange().getCentralValue()){
      		annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
      	}else{
      		annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
      	}
          annotation.setPaint(Color.blue);
          xyplot.addAnnotation(annotation);
      }
	}

	/**
	 * Date label from the last updateCross call, kept so the next call can remove it.
	 */
	XYTextAnnotation annotation=null;
	
	public void chartMouseMoved(ChartMouseEvent event) {

	}
	
	/**
	 * Renders the chart offscreen at the given size, independent of the panel's current size.
	 */
	public BufferedImage getChart(int w,int h){
		BufferedImage img = jfreechart.createBufferedImage(w, h);
		return img;
	}
}
