/*
 * Shows a forecast for one data source as a JFreeChart with two stacked plots that share one date
 * axis. The upper plot draws the running total of actual values, a straight forecast line and a
 * target line. The lower plot draws the per-period forecast and actual values. The owning
 * PrognoseChartPanel supplies the period code, the from and till dates and the target value, and
 * receives the forecast total back. addDataSource fills the two series collections created with
 * this object, clear rebuilds the chart around those same collections, and store and print act on
 * whatever chart is current.
 */
package frontoffice.Gui.Analysis.Prognose;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.general.SeriesException;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class PrognoseChart
    extends JPanel {
  
	private static final long serialVersionUID = -3858264809953145381L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
    /**
     * Series colours; the indices they are set at in createChart must match the order in which
     * addDataSource adds series to each collection.
     */
    private static final Color COLORPROG = Color.GREEN;
    private static final Color COLORSOLL = Color.RED;
    private static final Color COLORVALUES = Color.BLUE;

    PrognoseChartPanel prognoseChartPanel = null;
    PrognoseChartDataSource prognoseChartDataSource = null;

    JFreeChart jfreechart = null;
    XYPlot xyplot1 = null, xyplot2 = null;
    /**
     * The two collections live as long as this object and createChart binds them to new plots on
     * every call, so series added earlier stay visible after clear.
     */
    TimeSeriesCollection timeSeriesCollection1 = new TimeSeriesCollection();
    TimeSeriesCollection timeSeriesCollection2 = new TimeSeriesCollection();
    /**
     * Scratch reference reused for each series built in addDataSource; it ends up holding the last
     * series added.
     */
    TimeSeries timeseriesValues;

    BorderLayout borderLayout1 = new BorderLayout();
    ChartPanel chartpanel = null;
    boolean showOnlyName = false;
    TimeChangeListener timeChangeListener = null;

    public PrognoseChart(JPanel a_definitionTool) {
      // The argument must be a PrognoseChartPanel or this cast throws; it is stored before
      // createChart because generateTitle reads the period and dates from it.
      prognoseChartPanel = (PrognoseChartPanel) a_definitionTool;
      setLayout(borderLayout1);

      // The chart must exist before the ChartPanel wrapping it is created; with no data source
      // yet, the initial title has an empty name.
      createChart();
      chartpanel = new ChartPanel(jfreechart, false);
      chartpanel.setMouseZoomable(true, true);
      add(chartpanel,  BorderLayout.CENTER);
    }

    private void createChart() {
      XYLineAndShapeRenderer xylineandshaperenderer1 = new XYLineAndShapeRenderer();
      XYLineAndShapeRenderer xylineandshaperenderer2 = new XYLineAndShapeRenderer();

      xylineandshaperenderer1.setDefaultShapesVisible(false);
      xylineandshaperenderer2.setDefaultShapesVisible(false);

      xylineandshaperenderer1.setSeriesPaint(0, COLORVALUES);
      xylineandshaperenderer1.setSeriesPaint(1, COLORPROG);
      xylineandshaperenderer1.setSeriesPaint(2, COLORSOLL);

      xylineandshaperenderer2.setSeriesPaint(0, COLORPROG);
      xylineandshaperenderer2.setSeriesPaint(1, COLORVALUES);

      ValueAxis rangeAxis1 = (ValueAxis) new NumberAxis();
      ValueAxis rangeAxis2 = (ValueAxis) new NumberAxis();

      // Upper plot: index 0 is cumulative actual values in blue, 1 is the forecast line in green,
      // 2 is the target line in red. Lower plot: index 0 is the forecast in green, 1 is the actual
      // values in blue.
      xyplot1 = new XYPlot(timeSeriesCollection1, new DateAxis("Date"), rangeAxis1, xylineandshaperenderer1);
      xyplot2 = new XYPlot(timeSeriesCollection2, new DateAxis("Date"), rangeAxis2, xylineandshaperenderer2);

      DateAxis tmpDateAxis = new DateAxis(" ");
      CombinedDomainXYPlot plot = new CombinedDomainXYPlot(tmpDateAxis);
      plot.add(xyplot1,1);
      // Weights 1 and 2 give the lower plot twice the height of the upper one.
      plot.add(xyplot2,2);

      jfreechart = new JFreeChart(generateTitle(true), JFreeChart.DEFAULT_TITLE_FONT, plot, false);
      LegendTitle legendtitle0 = new LegendTitle(plot);
      jfreechart.addSubtitle(legendtitle0);
      LegendTitle legendtitle = new LegendTitle(xyplot1.getRenderer());
      legendtitle.setMargin(new RectangleInsets(2D, 2D, 2D, 2D));
      legendtitle.setPosition(RectangleEdge.BOTTOM);
      // removeLegend drops the first legend subtitle, which is the combined-plot legend added just
      // above, so the chart ends with only the bottom legend listing the upper plot's series.
      jfreechart.removeLegend();
      jfreechart.addLegend(legendtitle);
    }

    public void addDataSource(PrognoseChartDataSource prognoseChartDataSource) {
      // Both collections are emptied first so that a new source replaces the series of the
      // previous one rather than adding to them.
      timeSeriesCollection1.removeAllSeries();
      timeSeriesCollection2.removeAllSeries();
      this.prognoseChartDataSource = prognoseChartDataSource;
      ArrayList<TimeValue> valueList = prognoseChartDataSource.getValueList();
      ArrayList<TimeValue> progValueList = prognoseChartDataSource.getProgValueList();
      boolean isData = false;
      // Nothing is plotted when the forecast list is null, and the title then gets the no-data
      // text. Otherwise valueList must also be non-null, because the series builders iterate it
      // directly.
      if (progValueList != null) {
        isData = true;
        xyplot1.getRangeAxis().setLabel(prognoseChartDataSource.getUnit());
        xyplot2.getRangeAxis().setLabel(prognoseChartDataSource.getUnit());
        // The add order fixes each series' index in its collection, and with it the colour set in
        // createChart. createTimeSeriesProg also pushes the forecast total to the panel through
        // setProg.
        timeseriesValues = createTimeSeriesSum(valueList, res.getString("ist"));
        timeSeriesCollection1.addSeries(timeseriesValues);
        timeseriesValues = createTimeSeries(progValueList, res.getString("prog"));
        timeSeriesCollection2.addSeries(timeseriesValues);
        timeseriesValues = createTimeSeriesProg(valueList, progValueList, res.getString("prog"));
        timeSeriesCollection1.addSeries(timeseriesValues);
        timeseriesValues = createTimeSeries(valueList, res.getString("ist"));
        timeSeriesCollection2.addSeries(timeseriesValues);
        timeseriesValues = createTimeSeriesSoll(valueList, res.getString("soll"));
        timeSeriesCollection1.addSeries(timeseriesValues);
      }

      jfreechart.setTitle(generateTitle(isData));

    }

    /**
     * Builds the name followed by " : " and then the period's dates in dd.MM.yyyy. Period 1 shows
     * the from date, periods 2 and 3 show from - till, and period 4 shows only the year. For any
     * other period the title stays null, and with no data the concatenation then yields the text
     * null followed by the no-data message.
     */
    public String generateTitle(boolean isData){
      String title = null;
      String name = "";
      if (prognoseChartDataSource != null) {
        name = prognoseChartDataSource.getName() +" : ";
      }
      if (prognoseChartPanel.getPeriod() == 1) {
        title = name+ " " + new SimpleDateFormat("dd.MM.yyyy").format(
            prognoseChartPanel.getFrom());
      }
      else if (prognoseChartPanel.getPeriod() == 2) {
        title = name+ " " + new SimpleDateFormat("dd.MM.yyyy").format(
            prognoseChartPanel.getFrom()) +
            " - " +
            new SimpleDateFormat("dd.MM.yyyy").format(prognoseChartPanel.getTill());
      }
      else if (prognoseChartPanel.getPeriod() == 3) {
        title = name+new SimpleDateFormat("dd.MM.yyyy").format(prognoseChartPanel.getFrom()) +
            " - " +
            new SimpleDateFormat("dd.MM.yyyy").format(prognoseChartPanel.getTill());
      }
      else if (prognoseChartPanel.getPeriod() == 4) {
        title = name+" "+new SimpleDateFormat("yyyy").format(prognoseChartPanel
            .getFrom());
      }
      if (!isData){
        title = title +" "+res.getString("keinedaten");
      }
      return title;
    }

    /**
     * createTimeSeries
     *
     *
     * @param values ArrayList
     * @param title String
     * @return TimeSeries
     */
    public TimeSeries createTimeSeries(ArrayList<TimeValue> values, String title) {
      // Hole values are added with a null y value, which JFreeChart draws as a gap in the line.
      // addOrUpdate replaces an earlier entry at the same millisecond, so a later duplicate time
      // wins.
      TimeSeries timeseries = new TimeSeries(title);
      for (TimeValue t : values) {
        try {
          if (t.isHoleValue) {
            timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())),
                                   null);
          }
          else {
            timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())),
                                   t.getValue());
          }
        }
        catch (SeriesException se) {
          // Duplicate times are logged through FODebug, any other failure only prints its stack
          // trace, and the loop continues with the next value.
          se.printStackTrace();
          FODebug.p("FreechartDifference addFirstDataSource (doppelte Zeit):" +
                    new Date(t.getTime()) + " " + t.getTime());
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      timeseries.setDomainDescription(title);
      return timeseries;
    }

    /**
     * Running total of the non-hole values: holes become gaps but do not reset the sum, so values
     * 2, hole, 3 plot as 2, gap, 5.
     */
    public TimeSeries createTimeSeriesSum(ArrayList<TimeValue> values, String title) {
        TimeSeries timeseries = new TimeSeries(title);
        double sum = 0;
        for (TimeValue t : values) {
          try {
            if (t.isHoleValue) {
              timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())),
                                     null);
            }
            else {
              sum += t.getValue();
              timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())),
                                     sum);
            }
          }
          catch (SeriesException se) {
            se.printStackTrace();
            FODebug.p("FreechartDifference addFirstDataSource (doppelte Zeit):" +
                      new Date(t.getTime()) + " " + t.getTime());
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
        }
        timeseries.setDomainDescription(title);
        return timeseries;
      }

  /**
   * Draws a straight line from 0 at the panel's from date to the sum of all non-hole actual and
   * forecast values at its till date. With actual values 10 and 5 and a forecast of 7, the line
   * ends at 22. The total is also handed to the panel through setProg.
   */
  public TimeSeries createTimeSeriesProg(ArrayList<TimeValue> ist, ArrayList<TimeValue> prog, String title) {
     TimeSeries timeseries = new TimeSeries(title);
     double sum = 0;
     timeseries.addOrUpdate(new FixedMillisecond(prognoseChartPanel.getFrom()),sum);
     for (TimeValue t : ist) {
       if (!t.isHoleValue) {
         sum += t.getValue();
       }
     }
     for (TimeValue t : prog) {
        if (!t.isHoleValue) {
        sum += t.getValue();
        }
      }
     timeseries.addOrUpdate(new FixedMillisecond(prognoseChartPanel.getTill()),sum);
     timeseries.setDomainDescription(title);
     prognoseChartPanel.setProg(sum);
     return timeseries;
   }

  /**
   * Straight line from 0 at the from date to the panel's target value at the till date; the values
   * list is not read.
   */
  public TimeSeries createTimeSeriesSoll(ArrayList<TimeValue> values, String title) {
    TimeSeries timeseries = new TimeSeries(title);
    timeseries.addOrUpdate(new FixedMillisecond(prognoseChartPanel.getFrom()),0);
    timeseries.addOrUpdate(new FixedMillisecond(prognoseChartPanel.getTill()),prognoseChartPanel.getSollWert());
    timeseries.setDomainDescription(title);
    return timeseries;
  }


  public void clear(){
      // A fresh chart and ChartPanel replace the old ones, and the title is regenerated with the
      // current data source's name as if data were present.
      createChart();
      remove(chartpanel);
      chartpanel = new ChartPanel(jfreechart, false);
      // Unlike the constructor, this sets a preferred size of 500 by 300 pixels.
      chartpanel.setPreferredSize(new Dimension(500, 300));
      chartpanel.setMouseZoomable(true, true);
      add(chartpanel,  BorderLayout.CENTER);
    }


    public void store(String a_imageName) throws Exception {
      try {
        // The JPEG gets this panel's current pixel size; any failure is rethrown as a plain
        // Exception whose message names the file.
        ChartUtils.saveChartAsJPEG(new File(a_imageName), jfreechart,
                                   this.getWidth(), this.getHeight());
      }
      catch(Exception ex) {
         throw new Exception("\nError: Image storing to '"+a_imageName+"' failed: "+ex.getMessage());
      }
    }

    public void print() {
        // Hands printing to ChartPanel, which opens the platform print dialog.
        chartpanel.createChartPrintJob();
    }


    public boolean isShowOnlyName() {
      return showOnlyName;
    }

    public void setShowOnlyName(boolean showOnlyName) {
      this.showOnlyName = showOnlyName;
    }

    public TimeChangeListener getTimeChangeListener() {
      return timeChangeListener;
    }

    public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
      this.timeChangeListener = timeChangeListener;
    }

    public Object getSourceObject() {
      // Returns null while no data source has been added.
      if (prognoseChartDataSource != null) return prognoseChartDataSource.getSourceObject();
       else return null;
    }

    public PrognoseChartDataSource getPrognoseChartDataSource() {
      return prognoseChartDataSource;
    }

    public String getTitle(){
       return jfreechart.getTitle().getText();
     }

     public void setTitle(String title){
       jfreechart.setTitle(title);
     }

     public int getPeriod(){
       return prognoseChartPanel.getPeriod();
     }

}
