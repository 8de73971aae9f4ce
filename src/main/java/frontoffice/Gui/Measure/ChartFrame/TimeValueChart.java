/*
 * A JFreeChart time-series panel that groups curves by unit, giving each unit its own dataset,
 * range axis and renderer under one shared plot index. map holds unit → dataset and mapR holds
 * unit → index. createChart starts with a placeholder "KW" dataset at index 0, which the first
 * getTimeseriescollection call renames to the first real unit. chartSourceHandlerChanged rebuilds
 * the chart from the ChartSourceHandler: it clears, adds each source with addValues, then fixes
 * the date axis and title in checkTime. store and print export whatever chart is current.
 */
package frontoffice.Gui.Measure.ChartFrame;

import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Common.ChartSourceHandler;
import frontoffice.Gui.Common.IChartSourceHandler;
import frontoffice.Gui.Tools.MyImageIO;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MediumColor;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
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

public class TimeValueChart extends JPanel implements IChartSourceHandler {
  int NO_SUCH_PAGE = 1;
  int PAGE_EXISTS = 0;
  private static final long serialVersionUID = -3858264809953145386L;
  protected boolean stack = false;
  protected ArrayList<Object> sourceObjectList = null;
  ChartSourceHandler chartSourceHandler = null;
  JFreeChart jfreechart = null;
  XYPlot xyplot = null;
  boolean noData = true;
  /**
   * Keys are upper-cased units. The plot index of each dataset equals that unit's value in mapR.
   */
  HashMap<String,TimeSeriesCollection> map=new HashMap<String,TimeSeriesCollection>();
  /**
   * Maps the upper-cased unit to its renderer/axis index.
   */
  HashMap<String,Integer> mapR=new HashMap<String,Integer>();
  XYItemRenderer renderer = null;
  /**
   * The highest range-axis index in use. createAxis increments it before use, so added units get
   * 1, 2 and so on.
   */
  int currentAxis=0;

  BorderLayout borderLayout1 = new BorderLayout();
  boolean zeroLine = false;
  long firstDate = 0;
  String title = null;
  ChartPanel chartpanel = null;
  MediumColor mediumColor = null;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");


  /**
   * <p>Constructor.
   *
   * @param zeroLine True falls Zellinie vorhanden sein soll.
   * @param title
   */
  public TimeValueChart(boolean zeroLine, String title) {
    // createChart has to run first because the ChartPanel is built around the jfreechart it
    // creates. Mouse zoom is enabled on both axes.
    mediumColor = new MediumColor();
    this.zeroLine = zeroLine;
    this.title = title;
    setLayout(borderLayout1);
    createChart();
    chartpanel = new ChartPanel(jfreechart, false);
    chartpanel.setPreferredSize(new Dimension(500, 300));
    chartpanel.setMouseZoomable(true, true);
    add(chartpanel, BorderLayout.CENTER);
  }

  /**
   * Creates the chart with a single placeholder dataset registered as "KW" at index 0. isFirst
   * must be true so that the first real unit takes over this placeholder.
   */
  private void createChart() {
    String unit = "KW";
    TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();
    map.put(unit,timeseriescollection);
    mapR.put(unit,0);
    jfreechart = ChartFactory.createTimeSeriesChart("", res.getString("zeit"),
        unit, timeseriescollection, true, true, false);
    if (this.title != null) jfreechart.setTitle(title);
    jfreechart.setBackgroundPaint(Color.white);
    xyplot = (XYPlot) jfreechart.getPlot();
    xyplot.setBackgroundPaint(Color.white);
    xyplot.setDomainGridlinePaint(Color.black);
    xyplot.setRangeGridlinePaint(Color.black);
    xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
    xyplot.setDomainCrosshairVisible(true);
    xyplot.setRangeCrosshairVisible(true);
    xyplot.setRangeZeroBaselineVisible(true);
    this.renderer = xyplot.getRenderer();
    ((NumberAxis) xyplot.getRangeAxis()).setAutoRangeIncludesZero(zeroLine);
  }


  /**
   * <p>Methode fuer das Hinzufuegen einer Zeitreihe/Kurve.
   *
   * @param title
   * @param object
   * @param unit
   * @param factor
   * @param list Liste der Zeitwerte (TimeValue).
   */
  public void addValues(String title, TimeValueInterface object, String unit, double factor, ArrayList<TimeValue> list) {
    TimeSeries timeseries = null;
    timeseries = new TimeSeries(title);
    for (TimeValue t : list) {
      try {
        timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue() * factor);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    timeseries.setDomainDescription(title);
    TimeSeriesCollection timeSeriesCollection=getTimeseriescollection(unit);
    Color color = mediumColor.getColor(object);
    timeSeriesCollection.addSeries(timeseries);
    this.xyplot.getRenderer(mapR.get(unit.toUpperCase())).setSeriesPaint(timeSeriesCollection.getSeriesCount() -
      1, color);
  }

  /**
   * True until the first unit has claimed the placeholder dataset; clear sets it back.
   */
  boolean isFirst=true;
  /**
   * On the first call, the "KW" dataset is re-keyed to this unit and axis 0 is relabelled,
   * whatever the unit. After that, an unknown unit gets a new dataset at currentAxis, mapped to
   * the axis with the same index. Example: units "kW", "°C", "kW", "%" end up at indexes 0, 1, 0,
   * 2.
   */
  public TimeSeriesCollection getTimeseriescollection(String unit){
    TimeSeriesCollection timeseriescollection = null;
    timeseriescollection = map.get(unit.toUpperCase());
    if(isFirst){
      timeseriescollection = map.get("KW");
      map.remove("KW");
      map.put(unit.toUpperCase(),timeseriescollection);
      xyplot.getRangeAxis(0).setLabel(unit);
      mapR.put(unit.toUpperCase(),0);
      isFirst=false;
    }
    if(timeseriescollection==null){
      timeseriescollection = new TimeSeriesCollection();
      getAxis(unit);
      xyplot.setDataset(currentAxis, timeseriescollection);
      xyplot.mapDatasetToRangeAxis(currentAxis, currentAxis);
      map.put(unit.toUpperCase(),timeseriescollection);
    }
    return timeseriescollection;
  }

  /**
   * Matches existing axis labels case-insensitively and creates a new axis only when no label
   * matches.
   */
  public NumberAxis getAxis(String unit){
    NumberAxis axis=null;
    NumberAxis n=null;
    int count=xyplot.getRangeAxisCount();
    for(int i=0;i<count;i++){
      n=(NumberAxis)xyplot.getRangeAxis(i);
      if(n.getLabel().equalsIgnoreCase(unit)){
        axis=n;
        break;
      }
    }
    if(axis==null)axis=createAxis(unit);
    return axis;
  }

  /**
   * Registers the axis, a new renderer and the mapR entry at the incremented index; the caller
   * must then place the dataset at currentAxis.
   */
  public NumberAxis createAxis(String unit){
    NumberAxis numberaxis = new NumberAxis(unit);
    numberaxis.setFixedDimension(10D);
    numberaxis.setAutoRangeIncludesZero(zeroLine);
    numberaxis.setLabelPaint(Color.blue);
    numberaxis.setTickLabelPaint(Color.blue);
    currentAxis++;
    xyplot.setRangeAxis(currentAxis, numberaxis);
    xyplot.setRangeAxisLocation(currentAxis, AxisLocation.BOTTOM_OR_RIGHT);
    StandardXYItemRenderer standardxyitemrenderer = new StandardXYItemRenderer();
    xyplot.setRenderer(currentAxis, standardxyitemrenderer);
    this.mapR.put(unit.toUpperCase(),currentAxis);
    return numberaxis;
  }




  /**
   * <p>Methode fuer das Hinzufuegen einer Zeitreihe/Kurve.
   *
   * @param title
   * @param unit
   * @param factor
   * @param list Liste der Zeitwerte (TimeValue).
   */
  public void addValuesStairs(String title, String unit, double factor, ArrayList<TimeValue> list) {
    TimeSeries timeseries = null;
    timeseries = new TimeSeries(title);
    double lastValue=Double.NaN;
    long lastTime=0l;
    for (TimeValue t : list) {
      try {
        if(lastValue!=Double.NaN && t.getValue()!=lastValue&& lastTime>0) timeseries.add(new FixedMillisecond(new Date(lastTime+1000l)), t.getValue() * factor);
        timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue() * factor);
        lastValue=t.getValue();
        lastTime=t.getTime();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    timeseries.setDomainDescription(title);
    getTimeseriescollection(unit).addSeries(timeseries);
   }



  /**
   * Rebuilds the chart from scratch. The ChartPanel is replaced because the old one still shows
   * the discarded chart. isFirst and currentAxis are reset with the maps so that indexes restart
   * at 0.
   */
  public void clear() {
    this.mediumColor.clear();
    this.map.clear();
    this.mapR.clear();
    createChart();
    isFirst=true;
    currentAxis=0;
    remove(chartpanel);
    chartpanel = new ChartPanel(jfreechart, false);
    chartpanel.setPreferredSize(new Dimension(500, 300));
    chartpanel.setMouseZoomable(true, true);
    add(chartpanel, BorderLayout.CENTER);
  }

  /**
   * The image takes the panel's current width and height. Any failure is rethrown with the target
   * path and the cause's message.
   */
  public void store(String imageName) throws Exception{
    BufferedImage img = jfreechart.createBufferedImage(getWidth(), getHeight());
    try {
      BufferedImage bufferedImage = MyImageIO.clone(img);
      FileOutputStream out = new FileOutputStream(new File(imageName));
      ImageIO.write(bufferedImage, "JPG", out);
      out.close();
    } catch (Exception ex) {
      throw new Exception("\nError: Image storing to '" + imageName + "' failed: " +
        ex.getMessage());
    }
  }


  /**
   * Registers this chart as a listener of the handler, so the handler must not be null.
   */
  public void setChartSourceHandler(ChartSourceHandler chartSourceHandler) {
    this.chartSourceHandler = chartSourceHandler;
    chartSourceHandler.addListener(this);
  }

  public void chartSourceHandlerChanged() {
    clear();
    for(ChartDataSource c:chartSourceHandler.chartDataSources()){
      // A minimum equal to Double.MAX_VALUE marks a source without statistics. Otherwise the curve
      // title also carries its min, max and sum.
      if(c.getMinValue()!=Double.MAX_VALUE) {
        addValues(c.getTitle() + " "+res.getString("min__") + " " +
          FOFormat.formatNumber(c.getMinValue()) + " Max.:" +
          FOFormat.formatNumber(c.getMaxValue()) + " Sum.:" +
          FOFormat.formatNumber(c.getSum()), c.getSourceObject(), c.getYLable(), 1.0, c.values());
      } else {
        addValues(c.getTitle(), c.getSourceObject(), c.getYLable(), 1.0, c.values());
      }
    }
    checkTime();

    this.validate();
    System.gc();
  }

  /**
   * Only when the handler reports a positive minimum time is the date axis fixed to the handler's
   * min-max span and that span appended to the title.
   */
  public void checkTime(){
    String s = "";
    if (chartSourceHandler.getMinTime()>0) {
      s = DateTool.getTimeString("dd.MM.yyyy HH:mm", chartSourceHandler.getMinTime()) + " - " +
          DateTool.getTimeString("dd.MM.yyyy HH:mm", chartSourceHandler.getMaxTime());
      Date dMin = new Date(chartSourceHandler.getMinTime());
      Date dMax = new Date(chartSourceHandler.getMaxTime());
      DateAxis a = (DateAxis) xyplot.getDomainAxis(0);
      a.setAutoRange(false);
      a.setMinimumDate(dMin);
      a.setMaximumDate(dMax);
    }
    jfreechart.setTitle(new TextTitle(title + " " + s, this.getFont()));
  }

  public void print() {
    // Opens ChartPanel's own print job for the current chart.
    chartpanel.createChartPrintJob();
  }

}
