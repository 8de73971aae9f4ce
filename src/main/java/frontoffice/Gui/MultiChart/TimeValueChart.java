/*
 * Shows value-over-time series in a zoomable JFreeChart panel, with one range axis per unit.
 * chartSourceHandlerChanged rebuilds the chart through clear() and feeds each data source to
 * addValues, which finds or creates the dataset for the series' unit with getTimeseriescollection.
 * Datasets, renderers and extra axes share the index kept in currentAxis; map and mapR hold a
 * unit's dataset and that index, both keyed by the upper-cased unit. A mouse click starts a thread
 * that waits, then calls updateCross to label the crosshair point and report its time to
 * timeChangeListener.
 */
package frontoffice.Gui.MultiChart;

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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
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

public class TimeValueChart
    extends JPanel
    implements IChartSourceHandler, ChartMouseListener {
  int NO_SUCH_PAGE = 1;
  int PAGE_EXISTS = 0;
  /**
   * Pointer label showing the crosshair value; updateCross and updateCrossAlt remove the previous
   * one before adding a new one.
   */
  XYPointerAnnotation annotation1 = null;
  XYPointerAnnotation annotation2 = null;
  private static final long serialVersionUID = -3858264809953145386L;
  protected boolean stack = false;
  protected ArrayList<Object> sourceObjectList = null;
  ChartSourceHandler chartSourceHandler = null;
  JFreeChart jfreechart = null;
  XYPlot xyplot = null;
  boolean noData = true;
  /**
   * Upper-cased unit to its dataset collection; createChart seeds it with a "KW" entry that the
   * first real unit takes over.
   */
  HashMap<String, TimeSeriesCollection> map = new HashMap<String, TimeSeriesCollection> ();
  /**
   * Upper-cased unit to the index shared by its dataset, renderer and range axis; 0 is the primary
   * axis.
   */
  HashMap<String, Integer> mapR = new HashMap<String, Integer> ();
  XYItemRenderer renderer = null;
  /**
   * Highest index handed out so far; createAxis increments it before use, so the first extra unit
   * gets index 1, the next 2.
   */
  int currentAxis = 0;
  BorderLayout borderLayout1 = new BorderLayout();
  boolean zeroLine = false;
  long firstDate = 0;
  String title = null;
  ChartPanel chartpanel = null;
  /**
   * When null, updateCross skips the time notification.
   */
  TimeChangeListener timeChangeListener = null;
  MediumColor mediumColor = null;
  /**
   * Lowest and highest range bounds seen across sources in chartSourceHandlerChanged, both
   * starting at 0; while both stay 0 the axes keep auto-ranging.
   */
  double rangeMin = 0;
  double rangeMax = 0;

  public TimeValueChart(boolean zeroLine, String title) {
    mediumColor = new MediumColor();
    this.zeroLine = zeroLine;
    this.title = title;
    setLayout(borderLayout1);
    // Must run before the ChartPanel is built, because the panel wraps the jfreechart that
    // createChart assigns.
    createChart();
    chartpanel = new ChartPanel(jfreechart, false);
    chartpanel.setPreferredSize(new java.awt.Dimension(500, 300));
    chartpanel.setMouseZoomable(true, true);
    chartpanel.addChartMouseListener(this);
    add(chartpanel, BorderLayout.CENTER);
  }

  /**
   * Builds a new chart and plot, replacing jfreechart and xyplot, with a single dataset at index 0
   * registered under "KW". clear() relies on this to start over.
   */
  private void createChart() {
    //  prepare
    String unit = "KW";
    TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();
    map.put(unit, timeseriescollection);
    mapR.put(unit, 0);
    jfreechart = ChartFactory.createTimeSeriesChart("",
        "",
        unit, timeseriescollection, true, true, false);
    if (title != null) {
      jfreechart.setTitle(title);
    }
    jfreechart.setBackgroundPaint(null);
    xyplot = (XYPlot) jfreechart.getPlot();
    xyplot.setBackgroundPaint(Color.white);
    xyplot.setDomainGridlinePaint(Color.black);
    xyplot.setRangeGridlinePaint(Color.black);
    xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
    xyplot.setDomainCrosshairVisible(true);
    xyplot.setRangeCrosshairVisible(true);
    xyplot.setRangeZeroBaselineVisible(true);
    xyplot.getDomainAxis().setAutoRange(true);
    // Step renderer for the primary dataset. Each series is drawn as flat segments that jump at
    // each sample.
    final XYStepRenderer renderer = new XYStepRenderer();
    xyplot.setRenderer(renderer);
    ( (NumberAxis) xyplot.getRangeAxis()).setAutoRangeIncludesZero(zeroLine);
  }

  /**
   * Builds one series from list, scaling each value by factor, and adds it to the unit's dataset
   * with a color picked per source object. A failing point, such as a second sample at the same
   * millisecond, is printed and skipped.
   */
  public void addValues(String title, TimeValueInterface object, String unit, double factor, ArrayList<TimeValue>
                        list, final long from, long till) {
    TimeSeries timeseries = null;
    timeseries = new TimeSeries(title);
    for (TimeValue t : list) {
      try {
        // A hole is stored as a null value, which breaks the drawn line. addOrUpdate overwrites a
        // sample already at that millisecond instead of throwing.
        if (t.isHoleValue) {
          timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), null);
        }
        else {
          timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue() * factor);
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // Empty points at from and till stretch the series over the requested interval even when the
    // data is shorter. If a sample already sits at from, add throws, and the shared catch also
    // skips the till point.
    try {
      timeseries.add(new FixedMillisecond(new Date(from)), null);
      timeseries.add(new FixedMillisecond(new Date(till)), null);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    timeseries.setDomainDescription(title);
    TimeSeriesCollection timeSeriesCollection = getTimeseriescollection(unit);
    Color color = mediumColor.getColor(object);
    timeSeriesCollection.addSeries(timeseries);
    // The series was just appended, so its index is the last one. The renderer is looked up
    // through mapR by the upper-cased unit.
    xyplot.getRenderer(mapR.get(unit.toUpperCase())).setSeriesPaint(timeSeriesCollection.getSeriesCount() - 1,
        color);
  }

  /**
   * True until the first unit takes over the placeholder dataset; clear() sets it back.
   */
  boolean isFirst = true;
  MouseEvent tr;

  /**
   * Example: a first call with "kWh" renames the "KW" entry to "KWH" and labels axis 0 "kWh". A
   * later call with "°C" misses in map and gets a new dataset at index 1. A call with "KWH" then
   * finds the first collection again.
   */
  public TimeSeriesCollection getTimeseriescollection(String unit) {
    TimeSeriesCollection timeseriescollection = null;
    timeseriescollection = map.get(unit.toUpperCase());
    // The first unit ever requested takes over the placeholder "KW" collection and the primary
    // axis at index 0, whatever the lookup above found. mapR and map are both keyed by the unit's
    // upper-case form.
    if (isFirst) {
      timeseriescollection = map.get("KW");
      map.remove("KW");
      map.put(unit.toUpperCase(), timeseriescollection);
      xyplot.getRangeAxis(0).setLabel(unit);
      mapR.put(unit.toUpperCase(), 0);
      isFirst = false;
    }
    if (timeseriescollection == null) {
      timeseriescollection = new TimeSeriesCollection();
      // When no axis label matches, getAxis creates the axis and advances currentAxis. The
      // dataset, step renderer and axis mapping below all use that same index.
      getAxis(unit);
      xyplot.setDataset(currentAxis, timeseriescollection);
      // Replaces the StandardXYItemRenderer that createAxis installed at this index, so secondary
      // datasets are also drawn as steps.
      final XYStepRenderer renderer = new XYStepRenderer();
      xyplot.setRenderer(currentAxis, renderer);
      xyplot.mapDatasetToRangeAxis(currentAxis, currentAxis);
      map.put(unit.toUpperCase(), timeseriescollection);
    }
    return timeseriescollection;
  }

  /**
   * Scans the range axes in index order and returns the first whose label equals unit, ignoring
   * case. Otherwise it creates one. Each axis is cast to NumberAxis.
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
   * Adds a right-hand axis at the next index, gives it a standard line renderer and records the
   * index in mapR. The zero-inclusion rule is copied from zeroLine.
   */
  public NumberAxis createAxis(String unit) {
    NumberAxis numberaxis = new NumberAxis(unit);
    numberaxis.setFixedDimension(10D);
    numberaxis.setAutoRangeIncludesZero(zeroLine);
    numberaxis.setLabelPaint(Color.black);
    numberaxis.setTickLabelPaint(Color.black);
    currentAxis++;
    xyplot.setRangeAxis(currentAxis, numberaxis);
    xyplot.setRangeAxisLocation(currentAxis, AxisLocation.BOTTOM_OR_RIGHT);
    final StandardXYItemRenderer standardxyitemrenderer = new StandardXYItemRenderer();
    xyplot.setRenderer(currentAxis, standardxyitemrenderer);
    mapR.put(unit.toUpperCase(), currentAxis);
    return numberaxis;
  }

  /**
   * Builds a stepped series without gaps, colors or from/till padding. When the value changes, an
   * extra point one second after the previous sample already carries the new value.
   */
  public void addValuesStairs(String title, String unit, double factor, ArrayList<TimeValue> list) {
    TimeSeries timeseries = null;
    timeseries = new TimeSeries(title);
    double lastValue = Double.NaN;
    long lastTime = 0;
    for (TimeValue t : list) {
      try {
        // Example: samples (10000 ms, 5) and (70000 ms, 8) give points 10000:5, 11000:8 and
        // 70000:8. lastTime > 0 keeps the first sample from adding an extra point.
        if (lastValue != Double.NaN && t.getValue() != lastValue && lastTime > 0) {
          timeseries.add(new FixedMillisecond(new Date(lastTime + 1000)), t.getValue() * factor);
        }
        // If this time equals the inserted lastTime + 1000, add throws. lastValue and lastTime
        // then keep the earlier sample.
        timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue() * factor);
        lastValue = t.getValue();
        lastTime = t.getTime();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    timeseries.setDomainDescription(title);
    TimeSeriesCollection timeSeriesCollection = getTimeseriescollection(unit);
    timeSeriesCollection.addSeries(timeseries);
  }

  public void clear() {
    // The maps are emptied before createChart, because createChart writes the new "KW" entry;
    // clearing afterwards would erase it.
    map.clear();
    mapR.clear();
    createChart();
    mediumColor.clear();
    isFirst = true;
    currentAxis = 0;
    // The old panel still holds the previous chart, so it is swapped for one that wraps the chart
    // just built, with the same size, zoom and listener.
    remove(chartpanel);
    chartpanel = new ChartPanel(jfreechart, false);
    chartpanel.setPreferredSize(new java.awt.Dimension(500, 300));
    chartpanel.setMouseZoomable(true, true);
    chartpanel.addChartMouseListener(this);
    add(chartpanel, BorderLayout.CENTER);
  }

  /**
   * Writes the chart as a JPEG at the panel's current width and height. Any failure is rethrown as
   * a plain Exception whose message names the file.
   */
  public void store(String imageName) throws Exception {
    try {
      ChartUtils.saveChartAsJPEG(new java.io.File(imageName), jfreechart, getWidth(), getHeight());
    }
    catch (Exception ex) {
      throw new Exception("\nError: Image storing to '" + imageName + "' failed: " + ex.getMessage());
    }
  }

  public void setChartSourceHandler(ChartSourceHandler chartSourceHandler) {
    this.chartSourceHandler = chartSourceHandler;
    // Registers this panel so the handler calls chartSourceHandlerChanged; chartSourceHandler must
    // not be null.
    chartSourceHandler.addListener(this);
  }

  @Override
  public void chartSourceHandlerChanged() {
    clear();
    rangeMin = 0;
    rangeMax = 0;
    for (ChartDataSource c : chartSourceHandler.chartDataSources()) {
      // A source whose minimum is still Double.MAX_VALUE gets its bare title. Others get min and
      // max in the legend, plus the sum when showSum is set.
      if (c.getMinValue() != Double.MAX_VALUE) {
        if (c.showSum()) {
          addValues(c.getTitle()
                    + " Min.:" + FOFormat.formatNumber(c.getMinValue())
                     + " Max.:" + FOFormat.formatNumber(c.getMaxValue())
                     + " Sum.:" + FOFormat.formatNumber(c.getSum()),
                    c.getSourceObject(),
                    c.getYLable(),
                    1, c.values(), c.getFrom(), c.getTill());
        }
        else {
          addValues(c.getTitle()
                    + " Min.:" + FOFormat.formatNumber(c.getMinValue())
                     + " Max.:" + FOFormat.formatNumber(c.getMaxValue()),
                    c.getSourceObject(),
                    c.getYLable(),
                    1, c.values(), c.getFrom(), c.getTill());
        }
      }
      else {
        addValues(c.getTitle(),
                  c.getSourceObject(),
                  c.getYLable(),
                  1, c.values(), c.getFrom(), c.getTill());
      }

      // Example: sources with bounds (0,0), then (-5,10), then (2,4). The first axis keeps
      // auto-ranging. From the second on, rangeMin is non-zero, so each axis is fixed to that
      // source's own bounds, -5..10 and then 2..4. A later source with the same unit overrides the
      // range.
      if (c.getRangeMin() < rangeMin) {
        rangeMin = c.getRangeMin();
      }
      if (c.getRangeMax() > rangeMax) {
        rangeMax = c.getRangeMax();
      }
      if (rangeMin != 0 || rangeMax != 0) {
        NumberAxis numberaxis = getAxis(c.getYLable());
        numberaxis.setAutoRange(false);
        numberaxis.setRange(c.getRangeMin(), c.getRangeMax());
        FODebug.println("gggggg" + c.getRangeMin() + " " + c.getRangeMax());

      }
    }
    // Runs after all series are added, so the fixed time span set here is not widened by
    // autorange.
    checkTime();
    this.validate();
    System.gc();
  }

  /**
   * When the handler reports a start time above 0, fixes the time axis to its min and max. The
   * title then shows that span with the panel's font. Otherwise the title becomes empty and the
   * time axis is left unchanged.
   */
  public void checkTime() {
    String s = "";

    if (chartSourceHandler.getMinTime() > 0) {
      s = DateTool.getTimeString("dd.MM.yyyy HH:mm", chartSourceHandler.getMinTime()) +
          " - " +
          DateTool.getTimeString("dd.MM.yyyy HH:mm", chartSourceHandler.getMaxTime());
      Date dMin = new Date(chartSourceHandler.getMinTime());
      Date dMax = new Date(chartSourceHandler.getMaxTime());
      DateAxis a = (DateAxis) xyplot.getDomainAxis(0);
      a.setAutoRange(false);
      a.setMinimumDate(dMin);
      a.setMaximumDate(dMax);
    }

    jfreechart.setTitle(new TextTitle(s, this.getFont()));

  }

  public void print() {
    // Opens the ChartPanel print job for the current chart.
    chartpanel.createChartPrintJob();
  }

  /**
   * Each click starts its own "TVCMouse" thread, so updateCross runs off the Swing event thread.
   */
  public void chartMouseClicked(ChartMouseEvent event) {
    // give the plot time to move its crosshair to the clicked point before reading it
    Thread t = new Thread("TVCMouse") {
      public void run() {
        try {
          sleep(1000);
        }catch (InterruptedException e) {
          e.printStackTrace();
        }
      updateCross();
      }
    };
    t.start();
  }

  /**
   * Labels the crosshair point with its value, rounded to two places, and draws a time text near
   * the bottom. Positions use the primary range axis only.
   */
  public void updateCross() {
      String v = "" + FOFormat.formatNumber(xyplot.getRangeCrosshairValue(), 2);
      String t = null;
      // Only a domain value above 100000000 is read as milliseconds, formatted and passed to
      // timeChangeListener. Otherwise no time text is drawn.
      if (xyplot.getDomainCrosshairValue() > 100000000) {
        long time = (long) xyplot.getDomainCrosshairValue();
        t = DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", time);
        if (timeChangeListener != null) {
          timeChangeListener.timeHasChanged(time);
        }
      }
      if (this.annotation != null) {
        xyplot.removeAnnotation(annotation);
      }
      if (this.annotation1 != null) {
        xyplot.removeAnnotation(annotation1);
      }
      if (this.annotation2 != null) {
        xyplot.removeAnnotation(annotation2);
      }
      xyplot.setDomainCrosshairPaint(Color.red);
      xyplot.setRangeCrosshairPaint(Color.red);
      double dif =  xyplot.getRangeAxis().getRange().getUpperBound() -
      xyplot.getRangeAxis().getRange().getLowerBound();
      double difLR =  xyplot.getDomainAxis().getRange().getUpperBound() -
      xyplot.getDomainAxis().getRange().getLowerBound();
      // Example: range 0..100 with crosshair 85 gives 85 > 80, so oben is true. Domain 0..1000
      // with crosshair 900 gives 900 > 850, so rechts is true. The four branches differ only in
      // the pointer angle and the text anchor.
      boolean oben = ((xyplot.getRangeCrosshairValue() -
          xyplot.getRangeAxis().getRange().getLowerBound()) > dif*0.8);
      boolean rechts = (((xyplot.getDomainCrosshairValue() -
          xyplot.getDomainAxis().getRange().getLowerBound()) > difLR*0.85));
      if (oben) {
        if (rechts) {
          annotation1 = new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(),
                                                    xyplot.getRangeCrosshairValue(),
                                                    3.9269908169872414*-1);
          annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
        }
        else {
          annotation1 = new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(),
                                                    xyplot.getRangeCrosshairValue(),
                                                   0.785398163397448279);
          annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
        }
      }
      else {
         if (rechts) {
           annotation1 = new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(),
                                                     xyplot.getRangeCrosshairValue(),
                                                     2.356194490192345*-1);
           annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
         }            else {
            annotation1 = new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(),
                                                    xyplot.getRangeCrosshairValue(),
                                                    .785398163397448279);
            annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
         }
      }
      annotation1.setPaint(Color.blue);
      annotation1.setArrowPaint(Color.blue);

      xyplot.addAnnotation(annotation1);
      if (t != null) {
          // The text's y position is the lower bound plus 5 % of the range center; for a range of
          // 0..100 that is 2.5. The text anchors right when the crosshair is past the middle of
          // the time axis.
          annotation = new XYTextAnnotation(t, xyplot.getDomainCrosshairValue(),
              xyplot.getRangeAxis().getRange().getLowerBound()+
              xyplot.getRangeAxis().getRange().getCentralValue()*0.05);
          if (xyplot.getDomainCrosshairValue() > xyplot.getDomainAxis().getRange().
              getCentralValue()) {
            annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
          }
          else {
            annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
          }

          annotation.setPaint(Color.blue);
          xyplot.addAnnotation(annotation);
      }

  }


  /**
   * Variant of updateCross that logs the time and value to FODebug and does not notify
   * timeChangeListener. Only a crosshair in the top 10 % of the range changes the pointer angle;
   * the text is always anchored bottom-left.
   */
  public void updateCrossAlt() {
      String v = "" + FOFormat.formatNumber(xyplot.getRangeCrosshairValue(), 2);
      String t = null;
      if (xyplot.getDomainCrosshairValue() > 100000000) {
        t = DateTool.getTimeString("dd.MM.yyyy HH:mm:ss",
                                   (long) xyplot.getDomainCrosshairValue());
      }
      FODebug.println(t + " " + v);

      if (this.annotation != null) {
        xyplot.removeAnnotation(annotation);
      }
      if (this.annotation1 != null) {
        xyplot.removeAnnotation(annotation1);
      }
      if (this.annotation2 != null) {
        xyplot.removeAnnotation(annotation2);
      }
      xyplot.setDomainCrosshairPaint(Color.red);
      xyplot.setRangeCrosshairPaint(Color.red);
      double dif =  xyplot.getRangeAxis().getRange().getUpperBound() -
      xyplot.getRangeAxis().getRange().getLowerBound();

      if ((xyplot.getRangeCrosshairValue() -
            xyplot.getRangeAxis().getRange().getLowerBound()) > dif*0.9) {
        annotation1 = new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(),
                                                 xyplot.getRangeCrosshairValue(),
                                                 0.785398163397448279);
        annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
      }
      else {
        annotation1 = new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(),
                                                 xyplot.getRangeCrosshairValue(),
                                                 .785398163397448279*-1);
        annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
      }
      annotation1.setPaint(Color.blue);
      annotation1.setArrowPaint(Color.blue);

      xyplot.addAnnotation(annotation1);
      if (t != null) {
          annotation = new XYTextAnnotation(t, xyplot.getDomainCrosshairValue(),
              xyplot.getRangeAxis().getRange().getLowerBound()+
              xyplot.getRangeAxis().getRange().getCentralValue()*0.05);
          if (xyplot.getDomainCrosshairValue() > xyplot.getDomainAxis().getRange().
              getCentralValue()) {
            annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
          }
          else {
            annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
          }

          annotation.setPaint(Color.blue);
          xyplot.addAnnotation(annotation);
      }

  }

  /**
   * Time text drawn by updateCross and updateCrossAlt, removed and replaced on each update.
   */
  XYTextAnnotation annotation = null;
  /**
   * Left empty; only clicks are handled.
   */
  public void chartMouseMoved(ChartMouseEvent event) {
  }

}
