/*
 * Draws two time series on one XYPlot so they can be compared. The Ausw series sits on dataset 0
 * with date axis 0. The Vergl series, plus an optional absolute-difference series, sits on dataset
 * 1, which is mapped to date axis 1. The two series can therefore span different periods while
 * sharing one value axis. addDataSources fills the collections and then calls checkTime, which
 * pins each date axis to its source's time span and labels it with that span. clear rebuilds the
 * whole chart and panel. updateCross draws value and date annotations at the crosshair of
 * clickedXYplot and passes the clicked time on to the TimeChangeListener.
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
 * Description: Chart with value over time.<BR>
 */


public class CompareChart extends JPanel implements ChartMouseListener {
  private static final long serialVersionUID = 7151124723674798329L;  
  /**
   * Blue is series 0 of renderer1, the Ausw values.
   */
  private final static Color COLORVALUES_AUSW = Color.BLUE;
  /**
   * Red is series 0 of renderer2, the Vergl values.
   */
  private final static Color COLORVALUES_VERGL = Color.RED;
  /**
   * Green is series 1 of renderer2, which is where addDataSources puts the difference series.
   */
  private final static Color COLORVALUES_DIFF = Color.GREEN;
  /**
   * Supplies the axis labels and the "keinedaten" and "differenz" texts.
   */
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

  //data set
  protected MyDataSource myDataSourceAusw = null;
  /**
   * Set only by addDataSources; checkTime dereferences both source fields, so it must not run
   * before that call.
   */
  protected MyDataSource myDataSourceVergl = null;
  protected Object sourceObject = null;

  //Diagram
  JFreeChart jfreechart = null;
  boolean noData = true;

  //Layout
  boolean showOnlyName = false;
  BorderLayout borderLayout1 = new BorderLayout();
  boolean isFirst = true;
  ChartPanel chartpanel = null;

  int currentAxis = 0;
  TimeChangeListener timeChangeListener = null;

  XYPlot xyplot1 = null;
  XYPlot clickedXYplot = null;

 

  /**
   * createChart replaces both collections, so the instances created here are dropped when the
   * constructor runs.
   */
  TimeSeriesCollection timeSeriesCollection1 = new TimeSeriesCollection();
  TimeSeriesCollection timeSeriesCollection2 = new TimeSeriesCollection();

  String unit;
  int index;

  /**
   * getTimeChangeListener.
   *
   * @return TimeChangeListener
   */
  public TimeChangeListener getTimeChangeListener() {
      return timeChangeListener;
  }

  /**
   * setTimeChangeListener.
   *
   * @param timeChangeListener TimeChangeListener
   */
  public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
      this.timeChangeListener = timeChangeListener;
  }

  /**
   * CompareChart.
   */
  public CompareChart() {
      // getChart
      setLayout(borderLayout1);
      // Must run before the ChartPanel is built, because createChart is what assigns jfreechart.
      createChart();

      chartpanel = new ChartPanel(jfreechart, false);
      chartpanel.setPreferredSize(new Dimension(500, 300));
      // Mouse drags zoom both the domain and range axes.
      chartpanel.setMouseZoomable(true, true);

      // Registers this object so chartMouseClicked and chartMouseMoved are called.
      chartpanel.addChartMouseListener(this);
      add(chartpanel, BorderLayout.CENTER);

      
      
  }

  /**
   * Builds new collections, a new plot and a new chart each time it is called, so any series or
   * annotations added earlier are gone afterwards; both the constructor and clear rely on this.
   */
  private void createChart() {
      // create Data
      timeSeriesCollection1 = new TimeSeriesCollection();
      timeSeriesCollection2 = new TimeSeriesCollection();

      // create Y axes
      ValueAxis numberAxis1 = new NumberAxis(res.getString("wert"));

      // create renderer
      XYLineAndShapeRenderer renderer1 = new XYLineAndShapeRenderer();
      XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();

      renderer1.setDefaultShapesVisible(false);
      renderer2.setDefaultShapesVisible(false);

      renderer1.setSeriesPaint(0, COLORVALUES_AUSW);
      renderer2.setSeriesPaint(0, COLORVALUES_VERGL);
      renderer2.setSeriesPaint(1, COLORVALUES_DIFF);

      // create axes

      xyplot1 = new XYPlot(timeSeriesCollection1,
                           new DateAxis(res.getString("zeit")),
                           numberAxis1, renderer1);
      

     
      xyplot1.setBackgroundPaint(Color.white);
      xyplot1.setDomainGridlinePaint(Color.black);
      xyplot1.setRangeGridlinePaint(Color.black);
      xyplot1.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
      // crosshair
      xyplot1.setDomainCrosshairVisible(true);
      xyplot1.setRangeCrosshairVisible(true);
      // Locking the crosshair on data snaps it to the nearest plotted item rather than the raw
      // click position.
      xyplot1.setDomainCrosshairLockedOnData(true);
      xyplot1.setRangeCrosshairVisible(true);
      xyplot1.setRangeCrosshairLockedOnData(true);
      xyplot1.setRangeZeroBaselineVisible(true);

      // Renderer index matches dataset index, so dataset 1 is drawn by renderer2 with its red and
      // green paints.
      xyplot1.setRenderer(0, renderer1);
      xyplot1.setRenderer(1, renderer2);
      xyplot1.getRangeAxis().setLabelFont(new Font("SansSerif", Font.BOLD, 12));
      // separate time axes for the selected and the compared series
      xyplot1.setDomainAxis(0, new DateAxis(res.getString("zeit")));
        xyplot1.setDomainAxis(1, new DateAxis(res.getString("zeit")));
   
      xyplot1.getDomainAxis(0).setAutoRange(true);
      xyplot1.getDomainAxis(1).setAutoRange(true);

      xyplot1.setDataset(0, timeSeriesCollection1);
      xyplot1.setDataset(1, timeSeriesCollection2);
      
      
     

      xyplot1.getDomainAxis(0).setLabelFont(new Font("SansSerif", Font.BOLD, 12));
      xyplot1.getDomainAxis(1).setLabelFont(new Font("SansSerif", Font.BOLD, 12));

      // Without this mapping dataset 1 would use domain axis 0, and the compared series would be
      // forced into the Ausw time span; the range axis stays shared as axis 0.
      xyplot1.mapDatasetToDomainAxis(1, 1);

      // create Chart
      jfreechart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, xyplot1, true);
  }


  public void initPlot(XYPlot xyplot) {
  }

 

  /**
   * Adds series without removing earlier ones, so calling it twice without clear stacks the
   * series; both sources must be non-null because they are dereferenced.
   */
  public void addDataSources(MyDataSource dataSourceAusw,MyDataSource dataSourceVergl,
                             boolean showDiff) {
      invalidate();
      // The shared value axis takes its unit label from the Ausw source only.
      unit = dataSourceAusw.getYLable();
      xyplot1.getRangeAxis(0).setLabel(unit);

      myDataSourceAusw = dataSourceAusw;
      myDataSourceVergl = dataSourceVergl;

      timeSeriesCollection1.addSeries(dataSourceAusw.getTimeseriesValues());
      timeSeriesCollection2.addSeries(dataSourceVergl.getTimeseriesValues());

      // The difference series becomes item 1 of collection 2, so renderer2 paints it green; it is
      // also appended to the Vergl source.
      if (showDiff) {
    	  TimeSeries timeseries=getTimeseriesDiff(dataSourceAusw.getTimeseriesValues(),dataSourceVergl.getTimeseriesValues());
    	  myDataSourceVergl.addTimeSeries(timeseries);
    	  timeSeriesCollection2.addSeries(timeseries);    	  
      }

      checkTime();

      validate();
  }

  /**
   * getTimeseriesDiff.
   *
   * @param valuesAusw TimeSeries
   * @param valuesVergl TimeSeries
   * @return TimeSeries
   */
  public TimeSeries getTimeseriesDiff(TimeSeries valuesAusw,TimeSeries valuesVergl) {
      // Pairs the items by index, not by time period, and keeps the Vergl periods. The length is
      // the smaller item count: with 10 Ausw items and 7 Vergl items there are 7 points. A pair of
      // 5.0 and 7.5 gives 2.5.
      TimeSeries timeSeries = new TimeSeries(res.getString("differenz"));
      int iend = Math.min(valuesAusw.getItemCount(),valuesVergl.getItemCount());
      for (int i = 0; i < iend; i++) {
    	  Number diff=Math.abs((valuesAusw.getValue(i).doubleValue()-valuesVergl.getValue(i).doubleValue()));          
          timeSeries.add(valuesVergl.getTimePeriod(i), diff);
      }
      return timeSeries;
  }


  public void store(String imageName) throws Exception {
      try {
          // Writes the image at the panel's current size; any failure is rethrown as a new
          // Exception that carries the file name and the original message, not the original
          // exception.
          ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart,
                                     getWidth(), getHeight());
      }
      catch (Exception ex) {
          throw new Exception("\nError: Image storing to '" + imageName +
                              "' failed: " + ex.getMessage());
      }
  }

  /**
   * getMinTime.
   *
   * @param dataSource MyDataSource
   * @return int
   */
  protected int getMinTime(MyDataSource dataSource) {
      // Works in seconds. It starts from the source's min time and lowers the result to
      // getFrom()/1000 when from is positive and earlier. Example: minTime 1000 and from 800000 ms
      // give 800; a from of 0 is ignored.
      int ret = 0;
      ret =  dataSource.getMinTime();
      if (dataSource.getMinTime() < ret && dataSource.getMinTime() >0) {
          ret =dataSource.getMinTime();
      }
      if (dataSource.getFrom()/1000L < ret  && dataSource.getFrom() > 0L) {
          ret = (int) (dataSource.getFrom()/1000L);
      }

      return ret;
  }

  /**
   * getMaxTime.
   *
   * @param dataSource MyDataSource
   * @return int
   */
  protected int getMaxTime(MyDataSource dataSource) {
      // Works in seconds and returns the larger of the source's max time and getTill()/1000.
      // Example: maxTime 5000 and till 6000000 ms give 6000.
      int ret = 0;
      ret = dataSource.getMaxTime();
      if (dataSource.getTill() /1000L > ret) {
          ret = (int) (dataSource.getTill()/1000L);
      }
      if (dataSource.getMaxTime() > ret) {
          ret = dataSource.getMaxTime();
      }
      if (dataSource.getTill()/1000L > ret) {
          ret = (int) (dataSource.getTill() /1000L);
      }
      return ret;
  }

  /**
   * For each axis with a positive start time, the label becomes "dd.MM.yyyy - dd.MM.yyyy" and the
   * range is fixed; otherwise the axis keeps the "keinedaten" label and its auto range.
   */
  public void checkTime() {
      String s1=res.getString("keinedaten");
      String s2=res.getString("keinedaten");
      DateAxis domainAxis = (DateAxis) xyplot1.getDomainAxis(0);
      if (getMinTime(myDataSourceAusw) > 0) {
          s1 = DateTool.getTimeString("dd.MM.yyyy", getMinTime(myDataSourceAusw)) +
                   " - " +
                   DateTool.getTimeString("dd.MM.yyyy", getMaxTime(myDataSourceAusw));

          // Auto range is switched off first so it does not override the bounds set next.
          domainAxis.setAutoRange(false);
          // Seconds are multiplied by 1000 to get the milliseconds that Date expects.
          domainAxis.setMinimumDate(new Date(getMinTime(myDataSourceAusw) * 1000L));
          domainAxis.setMaximumDate(new Date(getMaxTime(myDataSourceAusw) * 1000L));

      }
      domainAxis.setLabel(s1);
      // Repeats the same steps for axis 1 using the Vergl source.
      domainAxis = (DateAxis) xyplot1.getDomainAxis(1);
      if (getMinTime(myDataSourceVergl) > 0) {
          s2 = DateTool.getTimeString("dd.MM.yyyy", getMinTime(myDataSourceVergl)) +" - " +
                  DateTool.getTimeString("dd.MM.yyyy", getMaxTime(myDataSourceVergl));

          domainAxis.setAutoRange(false);
          domainAxis.setMinimumDate(new Date(getMinTime(myDataSourceVergl) * 1000L));
          domainAxis.setMaximumDate(new Date(getMaxTime(myDataSourceVergl) * 1000L));
      }
      domainAxis.setLabel(s2);


  }


  public String getTitle() {
      return jfreechart.getTitle().getText();
  }

  public void setTitle(String title) {
      jfreechart.setTitle(title);
  }

  /**
   * Rebuilds the chart and panel from scratch, which drops all series and annotations. The two
   * data source fields are not reset, so their getters still return the previous sources.
   */
  public void clear() {
      sourceObject = null;
      isFirst = true;
      currentAxis = 0;

      // The old panel is removed first so that only the new one occupies CENTER.
      remove(chartpanel);
      createChart();

      chartpanel = new ChartPanel(jfreechart, false);
      chartpanel.setPreferredSize(new Dimension(500, 300));
      chartpanel.setMouseZoomable(true, true);
      chartpanel.addChartMouseListener(this);

      // The invalidate and validate calls around add make the container lay out the new panel.
      invalidate();
      add(chartpanel, BorderLayout.CENTER);
      validate();

  }

  public void print() {
      chartpanel.createChartPrintJob();
  }

  public boolean isShowOnlyName() {
	      return showOnlyName;
  }
  public void setShowOnlyName(boolean showOnlyName) {
      this.showOnlyName = showOnlyName;
  }

  XYPointerAnnotation annotation1 = null;
  XYPointerAnnotation annotation2 = null;

  MouseEvent tr;
  /**
   * Starts a named thread that sleeps for one second and then ends; the click itself changes
   * nothing in the chart.
   */
  public void chartMouseClicked(ChartMouseEvent event) {
      Thread t = new Thread("ComPareChartMouseClicked") {
          public void run() {
              try {
                  sleep(1000L);
              }
              catch (InterruptedException e) {
                  e.printStackTrace();
              }
          }
      };
      t.start();
  }

  /**
   * updateCross.
   */
  public void updateCross() {
      // clickedXYplot must be set before this is called; the crosshair value is formatted with 2
      // decimals.
      String v = "" + FOFormat.formatNumber(clickedXYplot.getRangeCrosshairValue(), 2);
      String t = null;
      // only values large enough to be a timestamp are shown as a date
      if (clickedXYplot.getDomainCrosshairValue() > 100000000) {
          long time = (long) clickedXYplot.getDomainCrosshairValue();
          t = DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", time);
           // The crosshair x value is passed on unchanged as a long.
           if(timeChangeListener!=null){
             timeChangeListener.timeHasChanged(time);
          }
      }

      // Previous annotations are removed so that only the latest value and date labels are shown.
      if (annotation != null) {
          clickedXYplot.removeAnnotation(annotation);
      }
      if (annotation1 != null) {
           clickedXYplot.removeAnnotation(annotation1);
       }
       if (annotation2 != null) {
           clickedXYplot.removeAnnotation(annotation2);
       }

      clickedXYplot.setDomainCrosshairPaint(Color.red);
      clickedXYplot.setRangeCrosshairPaint(Color.red);

      double dif = clickedXYplot.getRangeAxis().getRange().getUpperBound() -
                    clickedXYplot.getRangeAxis().getRange().getLowerBound();
      double difLR = clickedXYplot.getDomainAxis().getRange().getUpperBound() -
              clickedXYplot.getDomainAxis().getRange().getLowerBound();

      // Top means the crosshair lies in the upper 20% of the value range: with a range of 0 to
      // 100, a value of 85 is top. Right means it lies past 85% of the domain: with a domain of 0
      // to 1000, an x of 900 is right.
      boolean oben=clickedXYplot.getRangeCrosshairValue() -
              clickedXYplot.getRangeAxis().getRange().getLowerBound()> dif*0.8;
      boolean rechts= clickedXYplot.getDomainCrosshairValue()-
              clickedXYplot.getDomainAxis().getRange().getLowerBound() > difLR*0.85;

      // Each quadrant gets its own arrow angle, and right-side labels are anchored BOTTOM_RIGHT so
      // their text extends back into the plot.
      if(oben){//Oben
       if(rechts){ //Oben rechts
        annotation1 =
           new XYPointerAnnotation(v,clickedXYplot.getDomainCrosshairValue(),
                                   clickedXYplot.getRangeCrosshairValue(), -Math.PI*1.25);
        annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);

       } else {//Oben links
        annotation1 =
         new XYPointerAnnotation(v, clickedXYplot.getDomainCrosshairValue(),
                                 clickedXYplot.getRangeCrosshairValue(), Math.PI*0.25);
        annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);


       }
      } else {//Unten
       if(rechts){ //Unten rechts
        annotation1 =
          new XYPointerAnnotation(v,
                                  clickedXYplot.getDomainCrosshairValue(),
                                  clickedXYplot.getRangeCrosshairValue(),
                                  -Math.PI*0.75);
        annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);

       } else {//Unten links
         annotation1 =
          new XYPointerAnnotation(v,
                                  clickedXYplot.getDomainCrosshairValue(),
                                  clickedXYplot.getRangeCrosshairValue(),
                                  Math.PI*0.25);
         annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);

       }

      }

      annotation1.setPaint(Color.blue);
      annotation1.setArrowPaint(Color.blue);
      clickedXYplot.addAnnotation(annotation1);

      // The date label is only added when the crosshair x passed the timestamp threshold.
      if (t != null) {
          // The label's y position is the lower bound plus 5% of the range's central value; with a
          // range of 0 to 200 this gives 5.
          annotation = new XYTextAnnotation(t,
                  clickedXYplot.getDomainCrosshairValue(),
                  clickedXYplot.getRangeAxis().getRange().getLowerBound() +
                  clickedXYplot.getRangeAxis().getRange().getCentralValue()*0.05);

          // Past the middle of the domain the date is anchored on its right, so the text stays
          // inside the plot.
          if (clickedXYplot.getDomainCrosshairValue() > clickedXYplot.getDomainAxis().getRange().
                  getCentralValue()) {
              annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
          }
          else {
              annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
          }
          annotation.setPaint(Color.blue);
          clickedXYplot.addAnnotation(annotation);
      }
  }

  XYTextAnnotation annotation = null;

  public void chartMouseMoved(ChartMouseEvent event) {
  }

  /**
   * Delegates to the Ausw source rather than returning the sourceObject field.
   */
  public Object getSourceObject() {
      if (myDataSourceAusw != null) {
          return myDataSourceAusw.getSourceObject();
      }
      return null;
  }


  /**
   * Gibt die Daten zurück
   * @return MyDataSource
   */
 
  public MyDataSource getMyDataSourceAusw(){
      return myDataSourceAusw;
  }
  public MyDataSource getMyDataSourceVergl(){
      return myDataSourceVergl;
  }
}
