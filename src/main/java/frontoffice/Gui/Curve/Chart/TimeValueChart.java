/*
 * A Swing panel that shows one list of time-stamped values as a step chart and reads values back
 * from the point a user clicks. The constructor totals the values, then createChart sets up the
 * plot, addValues fills gaps and loads the series, and checkTime puts the date span in the title
 * and fixes the time axis to it. A click starts a thread that waits one second and then runs
 * updateCross on the Swing event thread. updateCross reads both crosshair values, passes the
 * clicked time to the TimeChangeListener and swaps the annotation fields on the shared plot. store
 * and print work on the chart once it is built.
 */
package frontoffice.Gui.Curve.Chart;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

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
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class TimeValueChart extends JPanel implements ChartMouseListener {
    int NO_SUCH_PAGE = 1;
    int PAGE_EXISTS = 0;
    /**
     * Annotations currently on the plot; each update removes them before adding new ones, so only
     * one value pointer and one time label are shown at a time.
     */
    XYPointerAnnotation annotation1 = null, annotation2 = null;
    /**
     * Loaded once when the class loads; a missing bundle makes getBundle throw
     * MissingResourceException then. The keys "zeit" and "summe_" supply the time axis label and
     * the series name text.
     */
    static ResourceBundle res = ResourceBundle.getBundle(
            "res.frontoffice.Gui.Curve.Res");
    private static final long serialVersionUID = -3858274809953145386L;
    JFreeChart jfreechart = null;


    XYPlot xyplot = null;
    TimeSeriesCollection timeSeriesCollection = null;

    int coloredLineNumber = 0;
    XYItemRenderer renderer = null;
    BorderLayout borderLayout1 = new BorderLayout();
    long firstDate = 0;
    String title = null, unit = null;
    /**
     * Total of all values, rounded to three decimals, shown in the series name.
     */
    double sum = 0;
    ChartPanel chartpanel = null;

    /**
     * The caller's list is stored as given; checkTime takes its first and last entries as the time
     * span, so its order decides the axis range.
     */
    ArrayList<TimeValue> valueList = null;


    private static Color[]
            CHART_COLORS = {Color.BLUE, Color.RED, Color.GREEN, Color.CYAN,
            Color.MAGENTA, Color.ORANGE, Color.pink, Color.GRAY};
    /**
     * Divided by 1000 and cut to int before fillHoleValues gets it; for example 900000 becomes
     * 900.
     */
    long period = 0;
    /**
     * May be null; updateCross checks before calling it.
     */
    TimeChangeListener timeChangeListener = null;
    MouseEvent tr;

    public TimeValueChart(String title, ArrayList<TimeValue> valueList, long _period) {

        this.valueList = valueList;
        for (TimeValue v : valueList) {
            sum += v.getValue();
        }
        // Rounds to three decimals: 12.34567 becomes 12345.67, rounds to 12346, then gives 12.346.
        sum = Math.round(sum * 1000.) / 1000.;
        this.title = title;
        unit = "Wert";
        this.period = _period;
        this.setLayout(borderLayout1);
        // Must run before the ChartPanel is made, because jfreechart is null until createChart
        // sets it.
        createChart();
        // The second argument turns off the panel's off-screen buffer.
        chartpanel = new ChartPanel(jfreechart, false);
        chartpanel.setPreferredSize(new java.awt.Dimension(500, 300));
        // Dragging zooms both the time and the value axis.
        chartpanel.setMouseZoomable(true, true);
        chartpanel.addChartMouseListener(this);
        this.add(chartpanel, BorderLayout.CENTER);
    }

    public TimeChangeListener getTimeChangeListener() {
        return timeChangeListener;
    }

    public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
        this.timeChangeListener = timeChangeListener;
    }

    private void createChart() {
        timeSeriesCollection = new TimeSeriesCollection();
        // The dataset is still empty here; addValues fills it later and the chart follows the
        // collection's change events. Arguments after the dataset turn on the legend and tooltips
        // and turn off URLs.
        jfreechart = ChartFactory.createTimeSeriesChart("",
                res.getString("zeit"),// x-axis label
                unit, timeSeriesCollection, true, true, false);
        // checkTime replaces this title whenever the value list is not empty.
        if (title != null) {
            jfreechart.setTitle(title);
        }
        jfreechart.setBackgroundPaint(Color.white);
        xyplot = (XYPlot) jfreechart.getPlot();
        xyplot.setBackgroundPaint(Color.white);
        xyplot.setDomainGridlinePaint(Color.black);
        xyplot.setRangeGridlinePaint(Color.black);
        xyplot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        // Both crosshairs must be shown for clicks to move them, and updateCross reads their
        // values.
        xyplot.setDomainCrosshairVisible(true);
        xyplot.setRangeCrosshairVisible(true);
        xyplot.setRangeZeroBaselineVisible(true);

        // Draws each value as a flat line until the next time point.
        XYStepRenderer renderer = new XYStepRenderer();
        xyplot.setRenderer(renderer);

        ((NumberAxis) xyplot.getRangeAxis()).setAutoRangeIncludesZero(true);
        // addValues must run before checkTime so the series exists before the axis range and final
        // title are set.
        addValues();
        checkTime();
    }

    /**
     * Fills the holes of valueList and adds the values to the TimeSeries of the chart
     */
    public void addValues() {
        ArrayList<TimeValue> myValueList = new ArrayList<TimeValue>();
        TimeSeries timeseries = null;
        // The series key is the title, the bundle label and the sum; a null title shows up as the
        // text "null".
        timeseries = new TimeSeries(title + " " + res.getString("summe_") + " " + sum);

        // The returned list holds the original points plus entries marked isHoleValue where gaps
        // were found.
        myValueList = TimeValue.fillHoleValues(valueList, (int) (period / 1000));

        for (TimeValue t : myValueList) {
            try {
                if (t.isHoleValue) {
                    // A null value makes the step renderer break the line at the gap. addOrUpdate
                    // is used so that a hole at an existing time replaces that value instead of
                    // throwing.
                    timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), null);
                } else {
                    // add throws if the time is already in the series; the catch below then prints
                    // the error and skips only that point.
                    timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue());
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        timeseries.setDomainDescription(title);
        // Adding the series fires a change event, so the chart redraws with the data.
        timeSeriesCollection.addSeries(timeseries);
    }

    public void store(String imageName) throws Exception {
        try {
            // Uses the panel's current size, so the image matches what is on screen.
            ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart,
                    this.getWidth(), this.getHeight());
        } catch (Exception ex) {
            // Only the cause's message is kept in the new exception, not the cause itself.
            throw new Exception("\nError: Image storing to '" +
                    imageName + "' failed: " + ex.getMessage());
        }
    }


    /**
     * sets time interval caption
     */
    public void checkTime() {
        String s = "";
        Date dMin, dMax;
        // With an empty list nothing changes: the title from createChart stays and the time axis
        // keeps auto-ranging.
        if (valueList.size() > 0) {
            dMin = new Date(valueList.get(0).getTime());
            dMax = new Date(valueList.get(valueList.size() - 1).getTime());
            // Both ends are formatted as day.month.year hour:minute and joined with " - ".
            s = DateTool.getTimeString("dd.MM.yyyy HH:mm", dMin.getTime()) +
                    " - " +
                    DateTool.getTimeString("dd.MM.yyyy HH:mm", dMax.getTime());
            // The new title uses the panel's own font.
            jfreechart.setTitle(new TextTitle(title + " " + s, getFont()));

            DateAxis axis = (DateAxis) xyplot.getDomainAxis(0);
            // Auto range is turned off so the axis runs exactly from the first to the last time
            // point.
            axis.setAutoRange(false);
            axis.setMinimumDate(dMin);
            axis.setMaximumDate(dMax);
        }
    }

    public void print() {
        // Opens JFreeChart's print dialog for this chart.
        chartpanel.createChartPrintJob();
    }

    /**
     * Updates the crosshair annotations one second after a click.
     *
     * @param event ChartMouseEvent
     */
    public void chartMouseClicked(ChartMouseEvent event) {
        // The crosshair values are read one second after the click, which gives the chart time to
        // redraw and settle the crosshair on its new position before updateCross reads it on the
        // Swing event thread.
        final Thread t = new Thread("TMouseClicked") {
            public void run() {

                try {
                    // If interrupted, the trace is printed and the update still runs.
                    sleep(1000);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Plot and annotation changes must happen on the Swing event thread.
                SwingUtilities.invokeLater(() -> updateCross());
            }
        };
        t.start();
    }

    public void updateCross() {
        // The value label shows the range crosshair with two decimals.
        String v = "" + FOFormat.formatNumber(xyplot.getRangeCrosshairValue(), 2);
        String t = null;
        // Only a domain crosshair above 100000000 is formatted as a time and sent to the listener;
        // at or below it t stays null and no time label is drawn.
        if (xyplot.getDomainCrosshairValue()>100000000) {
            long l = (long) xyplot.getDomainCrosshairValue();
            t = DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", l);
            if (this.timeChangeListener != null) {
                this.timeChangeListener.timeHasChanged(l);
            }
        }
        // Old annotations are removed first so repeated clicks do not stack labels.
        if (annotation != null) {
            xyplot.removeAnnotation(annotation);
        }
        if (annotation1 != null) {
            xyplot.removeAnnotation(annotation1);
        }
        if (annotation2 != null) {
            xyplot.removeAnnotation(annotation2);
        }
        xyplot.setDomainCrosshairPaint(Color.red);
        xyplot.setRangeCrosshairPaint(Color.red);
        double dif = xyplot.getRangeAxis().getRange().getUpperBound() -
                xyplot.getRangeAxis().getRange().getLowerBound();
        double difLR = xyplot.getDomainAxis().getRange().getUpperBound() -
                xyplot.getDomainAxis().getRange().getLowerBound();
        // True when the crosshair lies in the top 20% of the value axis; for a range of 0 to 100,
        // a value of 85 gives 85 > 80.
        boolean oben = xyplot.getRangeCrosshairValue() -
                xyplot.getRangeAxis().getRange().getLowerBound() > dif * .8;
        // True when the crosshair lies past 85% of the visible time span.
        boolean rechts = xyplot.getDomainCrosshairValue() -
                xyplot.getDomainAxis().getRange().getLowerBound() > difLR * .85;

        // The two flags pick the arrow angle and text anchor: top right uses -5π/4, bottom right
        // -3π/4, and both left cases use π/4 with a bottom-left anchor.
        if (oben) {
            if (rechts) {
                annotation1 =
                        new XYPointerAnnotation(v,
                                xyplot.getDomainCrosshairValue(),
                                xyplot.getRangeCrosshairValue(), -5 * Math.PI / 4);
                annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
            } else {
                annotation1 =
                        new XYPointerAnnotation(v,
                                xyplot.getDomainCrosshairValue(),
                                xyplot.getRangeCrosshairValue(), Math.PI / 4);
                annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
            }
        } else {
            if (rechts) {
                annotation1 =
                        new XYPointerAnnotation(v,
                                xyplot.getDomainCrosshairValue(),
                                xyplot.getRangeCrosshairValue(), -3 * Math.PI / 4);
                annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
            } else {
                annotation1 =
                        new XYPointerAnnotation(v,
                                xyplot.getDomainCrosshairValue(),
                                xyplot.getRangeCrosshairValue(), Math.PI / 4);
                annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
            }
        }

        annotation1.setPaint(Color.blue);
        annotation1.setArrowPaint(Color.blue);
        xyplot.addAnnotation(annotation1);
        if (t != null) {
            // The time label sits at the lower bound plus 5% of the axis's central value, not of
            // its span; for a range of 0 to 200 that is 0 + 100 × .05 = 5.
            annotation = new XYTextAnnotation(t, xyplot.getDomainCrosshairValue(),
                    xyplot.getRangeAxis().getRange().getLowerBound() + xyplot.
                    getRangeAxis().getRange().getCentralValue() * .05);
            // Past the middle of the time axis the label is anchored on its right, so the text
            // extends to the left of the crosshair.
            if (xyplot.getDomainCrosshairValue() >
                xyplot.getDomainAxis().getRange().getCentralValue()) {
                annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
            } else {
                annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
            }
            annotation.setPaint(Color.blue);
            xyplot.addAnnotation(annotation);
        }
    }

    /**
     * Works like updateCross but logs the time and value, uses a single 90% threshold and does not
     * notify the TimeChangeListener.
     */
    public void updateCrossAlt() {
        String v = "" + FOFormat.formatNumber(xyplot.getRangeCrosshairValue(), 2);
        String t = null;
        if (xyplot.getDomainCrosshairValue()>100000000) {
            long l = (long) xyplot.getDomainCrosshairValue();
            t = DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", l);
        }
        // t prints as "null" when the crosshair is not above the time threshold.
        FODebug.println(t+" "+v);
        if (annotation != null) {
            xyplot.removeAnnotation(annotation);
        }
        if (annotation1 != null) {
            xyplot.removeAnnotation(annotation1);
        }
        if (annotation2 != null) {
            xyplot.removeAnnotation(annotation2);
        }
        xyplot.setDomainCrosshairPaint(Color.red);
        xyplot.setRangeCrosshairPaint(Color.red);
        double dif = xyplot.getRangeAxis().getRange().getUpperBound() -
                xyplot.getRangeAxis().getRange().getLowerBound();
        // Above 90% of the value range the pointer angle is π/4, otherwise -π/4; both are anchored
        // at the bottom left.
        if (xyplot.getRangeCrosshairValue() -
                xyplot.getRangeAxis().getRange().getLowerBound() > dif * .9) {
            annotation1 =
                    new XYPointerAnnotation(v,
                            xyplot.getDomainCrosshairValue(),
                            xyplot.getRangeCrosshairValue(), Math.PI / 4);
            annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
        } else {
            annotation1 =
                    new XYPointerAnnotation(v,
                            xyplot.getDomainCrosshairValue(),
                            xyplot.getRangeCrosshairValue(), -Math.PI / 4);
            annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
        }

        annotation1.setPaint(Color.blue);
        annotation1.setArrowPaint(Color.blue);
        xyplot.addAnnotation(annotation1);
        if (t != null) {
            annotation = new XYTextAnnotation(t, xyplot.getDomainCrosshairValue(),
                    xyplot.getRangeAxis().getRange().getLowerBound() + xyplot.
                    getRangeAxis().getRange().getCentralValue() * .05);
            if (xyplot.getDomainCrosshairValue() >
                xyplot.getDomainAxis().getRange().getCentralValue()) {
                annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
            } else {
                annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
            }
            annotation.setPaint(Color.blue);
            xyplot.addAnnotation(annotation);
        }
    }


    /**
     * The time label annotation, shared by updateCross and updateCrossAlt.
     */
    XYTextAnnotation annotation = null;

    /**
     * Mouse moves are ignored; only clicks update the annotations.
     */
    public void chartMouseMoved(ChartMouseEvent event) {
    }
}
