/*
 * Shows the measured time values of one structure object as a step line in a JFreeChart panel,
 * optionally with a second forecast series, and lets the user inspect the chart with the mouse.
 * The constructor builds the plot through createChart, which calls addValues and then checkTime.
 * It then calls addObjectInfo, which needs the finished axis range to size its hover buckets, and
 * only after that wraps a ChartPanel around the chart. A click moves the crosshair, and a second
 * later updateCross labels the value and time and reports the time to an optional
 * TimeChangeListener; a double click also opens the info dialog for the object. Hovering near an
 * info marker shows its time and text at the top of the plot and hands removal to the static
 * RemoveAnotationTask.
 */
package frontoffice.Gui.Structure.SourceChart;

import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.ObjectInfoDialog;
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
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JPanel;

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
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.PlotEntity;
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
import org.jfree.data.time.TimeSeriesDataItem;

/**
 * Panel mit Chart
 */
public class TimeValueChart extends JPanel implements ChartMouseListener {

    int NO_SUCH_PAGE = 1;
    int PAGE_EXISTS = 0;
    XYPointerAnnotation annotation1 = null;
    XYPointerAnnotation annotation2 = null;
    private static final long serialVersionUID = -3858274809953145386L;
    JFreeChart jfreechart = null;
    XYPlot xyplot = null;
    TimeSeriesCollection timeSeriesCollection = null;
    int coloredLineNumber = 0;
    XYItemRenderer renderer = null;
    BorderLayout borderLayout1 = new BorderLayout();
    long firstDate = 0L;
    String title = null; // Title
    String unit = null;
    ChartPanel chartpanel = null;
    /**
     * Source values as passed in. addValues works on copies, so these times stay unshifted, and
     * click and cross handling search them for the next raw time stamp.
     */
    ArrayList<TimeValue> valueList = null;
    Medium medium = null;
    MediumColor mediumColor = null;
    long period = 0;
    TimeChangeListener timeChangeListener = null;
    /**
     * Copies of valueList shifted back one period, plus a closing end point. The measured series
     * is built from this list, and checkTime reads its first and last times.
     */
    ArrayList<TimeValue> myValueList = null;
    /**
     * Forecast values. addPValues shifts their times in place.
     */
    ArrayList<TimeValue> progValueList = null;
    ArrayList<TimeValue> myProgValueList = null;
    /**
     * Running count and sum shared by addValues and addPValues. addPValues keeps adding to them,
     * so the forecast legend shows the average over measured and forecast values together.
     */
    double valueCount = 0; // Anzahl Values
    double sumValue = 0;
    /**
     * The measured series. Click and cross handling look up crosshair times in it.
     */
    TimeSeries timeseries = null;
    /**
     * True draws cumulative sums in the medium's work unit; false draws single values in its power
     * unit.
     */
    boolean isWork = false;
    // Struktur, für die der Chart gemacht werden soll
    TimeValueInterface object = null;
    DBObjectList<ObjectInfo> objectInfoList = null;
    JFrame frame = null; // übergeordnetes Fenster
    StructureSourceChartPanel panel;
    MouseEvent tr;

    /**
     * The order matters. createChart must run before addObjectInfo, which reads the domain axis
     * range set by the added data, and the ChartPanel is built around the finished chart.
     */
    public TimeValueChart(JFrame frame,//
            StructureSourceChartPanel p,//
            String title,//
            TimeValueInterface object,//
            ArrayList<TimeValue> valueList,//
            ArrayList<TimeValue> progValueList,//
            long period,//
            boolean isWork,//
            DBObjectList<ObjectInfo> objectInfoList) {
        this.frame = frame;
        this.panel = p;
        this.object = object;
        this.isWork = isWork;
        this.objectInfoList = objectInfoList;
        mediumColor = new MediumColor();
        this.medium = object.getMedium();
        this.valueList = valueList;
        this.progValueList = progValueList;
        this.title = title;
        if (isWork) {
            this.unit = medium.getUnit();
        } else {
            this.unit = medium.getPowerUnit();
        }
        this.period = period;
        this.setLayout(borderLayout1);
        createChart();
        addObjectInfo();
        // The false argument turns off the panel's off-screen buffer. Mouse zoom is enabled on
        // both axes, and this object listens for clicks and moves.
        chartpanel = new ChartPanel(jfreechart, false);
        chartpanel.setPreferredSize(new Dimension(500, 300));
        chartpanel.setMouseZoomable(true, true);
        chartpanel.addChartMouseListener(this);
        add(chartpanel, BorderLayout.CENTER);
    }

    public TimeChangeListener getTimeChangeListener() {
        return timeChangeListener;
    }

    /**
     * setzt eine TimeChangeListener
     */
    public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
        this.timeChangeListener = timeChangeListener;
    }

    /**
     * Chart anlegen
     */
    private void createChart() {
        timeSeriesCollection = new TimeSeriesCollection();
        jfreechart = ChartFactory.createTimeSeriesChart(
                "", "Zeit", unit, timeSeriesCollection, true, true, false);
        if (title != null) {
            jfreechart.setTitle(title);
        }
        jfreechart.setBackgroundPaint(Color.white);

        xyplot = (XYPlot) jfreechart.getPlot();
        xyplot.setBackgroundPaint(Color.white);
        xyplot.setDomainGridlinePaint(Color.black);
        xyplot.setRangeGridlinePaint(Color.black);
        xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
        xyplot.setDomainCrosshairVisible(true);
        xyplot.setRangeCrosshairVisible(true);
        xyplot.setRangeZeroBaselineVisible(true);

        // A step renderer holds each value flat until the next point, which is why addValues
        // shifts the times and appends an end point.
        XYStepRenderer renderer = new XYStepRenderer();
        xyplot.setRenderer(renderer);

        ((NumberAxis) xyplot.getRangeAxis()).setAutoRangeIncludesZero(true);
        // addValues needs xyplot and timeSeriesCollection set above, and checkTime then reads the
        // myValueList that addValues built.
        addValues();
        checkTime(); // Datum in -Title einfügen
    }

    /**
     * Werte hinzufügen
     */
    public void addValues() {
        // Sums and counts the raw values for the legend average, copies each value into
        // myValueList (the cumulative sum if isWork, otherwise the value), lets fillHoleValues
        // mark gaps, then shifts and extends the copies before turning them into a TimeSeries.
        myValueList = new ArrayList<TimeValue>();
        // period is in milliseconds, but fillHoleValues and the MeasurePos step methods get
        // seconds, e.g. 900000 ms becomes 900.
        int myPeriod = (int) (period / 1000); // in Sekunden
        sumValue = 0;
        valueCount = 0;

        Calendar c = Calendar.getInstance();

        for (TimeValue t : valueList) {
            // The average always uses getValue, even when getSum is plotted.
            sumValue += t.getValue();
            valueCount++;

            if (isWork) {
                myValueList.add(new TimeValue(t.getTime(), t.getSum(), false));
            } else {
                myValueList.add(new TimeValue(t.getTime(), t.getValue(), false));
            }
        }

        myValueList = TimeValue.fillHoleValues(myValueList, myPeriod);

        // With a period of zero or no values, the times stay as they are and no end point is
        // added.
        if (period > 0 && myValueList.size() > 0) {

            c.setTimeInMillis(myValueList.get(0).getTime());

            // alle Zeitpunkte um eine Periode zurücksetzen
            for (TimeValue t : myValueList) {
                // Each copy's stamp moves one period earlier, so with a 900 s period a value
                // stamped 10:15 is drawn from 10:00 up to the next point.
                c.setTimeInMillis(t.getTime());
                MeasurePos.stepTimeBack(myPeriod, c);
                t.setTime(c.getTimeInMillis());
            }

            // Endpunkt nach der letzten Periode mit deren Wert ergänzen
            c.setTimeInMillis(myValueList.get(myValueList.size() - 1).getTime());
            MeasurePos.stepTime(myPeriod, c);
            // Repeats the last value one period later; without this point the last level would
            // have no width in a step line.
            myValueList.add(new TimeValue(c.getTimeInMillis(), myValueList.get(myValueList.size() - 1).getValue()));

        }

        String avg = "";
        if (valueCount > 0) {
            // e.g. values 2, 4 and 6 give sum 12 and count 3, so the legend suffix is " Ø 4.00"
            // followed by the unit.
            avg = " Ø " + FOFormat.formatNumber(sumValue / (valueCount), 2) + " " + unit;
        }
        timeseries = new TimeSeries(title + avg);
        for (TimeValue t : myValueList) {
            try {
                // A hole entry becomes a null value, which leaves a gap in the line instead of
                // joining across it.
                if (t.isHoleValue) {
                    timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())),
                            (Number) null); // Lücke
                } else {
                    // add throws for a time already in the series; the catch prints the error and
                    // that point is skipped, whereas addOrUpdate above overwrites.
                    timeseries.add(new FixedMillisecond(new Date(t.getTime())),
                            t.getValue());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        timeseries.setDomainDescription(title);

        timeSeriesCollection.addSeries(timeseries);
        // Series 0 is the measured line in the medium's color; series 1, when present, is the
        // forecast.
        xyplot.getRenderer(0).setSeriesPaint(0,//
                mediumColor.getColor(object));

        // A null or empty forecast list adds no second series, so addPValues can rely on index 0
        // existing.
        if (progValueList != null && progValueList.size() > 0) {
            addPValues(myPeriod);
            xyplot.getRenderer(0).setSeriesPaint(1, new Color(20, 30, 40));
        }
    }

    public void addPValues(int period) {
        // period here is in seconds, as handed on by addValues. Forecast items are shifted back
        // one period in place, and the same objects go into myProgValueList, so the caller's
        // progValueList ends up with the shifted times. Unlike addValues, no end point is
        // appended.
        myProgValueList = new ArrayList<TimeValue>();

        TimeSeries timeseries = null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(progValueList.get(0).getTime());

        // Zeitpunkte der Prognosewerte um period zurücksetzen

        for (TimeValue t : progValueList) {
            if (!t.isHoleValue) {
                // Hole entries are left out of the average but still plotted as gaps.
                sumValue += t.getValue();
                valueCount++;
            }

            c.setTimeInMillis(t.getTime());
            MeasurePos.stepTimeBack(period, c);
            t.setTime(c.getTimeInMillis());
            myProgValueList.add(t);
        }

        // sumValue and valueCount still hold the measured totals, so this average covers both
        // series.
        String avg = "";
        if (valueCount > 0) {
            avg = " Ø " + FOFormat.formatNumber(sumValue / (valueCount), 2) + " " + unit;
        }
        timeseries = new TimeSeries("Prognose" + avg);

        for (TimeValue t : myProgValueList) {
            try {
                if (t.isHoleValue) {
                    timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())),
                            (Number) null); // Lücke
                } else {
                    timeseries.add(new FixedMillisecond(new Date(t.getTime())),
                            t.getValue());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Added second, this series becomes series 1 and gets the dark color that addValues sets.
        timeSeriesCollection.addSeries(timeseries);
    }

    /**
     * Chart speichern
     */
    public void store(String imageName) throws Exception {
        // Saves the image at the panel's current width and height in pixels. Any failure is
        // rethrown with the file name in the message.
        try {
            ChartUtils.saveChartAsJPEG(
                    new File(imageName), jfreechart, this.getWidth(), this.getHeight());
        } catch (Exception ex) {
            throw new Exception("\nError: Image storing to '" + imageName + "' failed: " + ex.getMessage());
        }
    }

    /**
     * macht Anzeigetitel
     */
    public void checkTime() {
        // Takes the first and last times of the shifted measured list, widens that span with the
        // forecast list's first and last times, and appends the span to the title. If either bound
        // is still zero, e.g. because the measured list is empty, the title is left unchanged even
        // when forecast values exist.
        String s = "";
        long min = 0;
        long max = 0;

        if (myValueList.size() > 0) {
            min = myValueList.get(0).getTime();
            max = myValueList.get(myValueList.size() - 1).getTime();
        }

        if (myProgValueList != null && myProgValueList.size() > 0) {
            long pmin = myProgValueList.get(0).getTime();
            long pmax = myProgValueList.get(myProgValueList.size() - 1).getTime();

            if (pmin < min) {
                min = pmin;
            }
            if (pmax > max) {
                max = pmax;
            }
        }

        if (min > 0 && max > 0) {
            Date d_min = new Date(min);
            Date d_max = new Date(max);

            // Titel erzeugen Anfangs- und Endzeit der Anzeige
            s = DateTool.getTimeString("dd.MM.yyyy HH:mm", d_min.getTime())
                    + " - " + DateTool.getTimeString("dd.MM.yyyy HH:mm", d_max.getTime());

            // The span uses the dd.MM.yyyy HH:mm format, and the title takes the panel's font.
            jfreechart.setTitle(new TextTitle(title + " " + s, this.getFont()));
            DateAxis domainAxis = (DateAxis) xyplot.getDomainAxis(0);
        }
    }

    public void print() {
        // Starts the ChartPanel's print job.
        chartpanel.createChartPrintJob();
    }

    // Kreuz-Anzeige verzögert aktualisieren; Doppelklick öffnet den Info-Dialog
    @Override
    public void chartMouseClicked(ChartMouseEvent ev) {

        // Runs updateCross one second later on its own thread, so it reads the crosshair values as
        // they stand after that delay. This happens on every click, single or double.
        Thread t = new Thread("SourceChartMouseClicked") {
            @Override
            public void run() {

                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                updateCross();
            }
        };
        t.start();

        // A double left click opens the info dialog only when the domain crosshair is above
        // 100000000; lower crosshair values are not taken as a time.
        if (ev.getTrigger().getClickCount() > 1//
                && ev.getTrigger().getButton() == MouseEvent.BUTTON1
                && xyplot.getDomainCrosshairValue() > 100000000) {

            long time = (long) xyplot.getDomainCrosshairValue();

            if (timeseries != null) {
                TimeSeriesDataItem item = null;
                // Only when a point sits exactly at the crosshair time is the time moved on to the
                // first raw value more than 10 s later. Since plotted points are shifted back one
                // period, that raw stamp is the end of the clicked interval.
                item = timeseries.getDataItem(new FixedMillisecond(time));

                if (item != null) {
                    for (TimeValue timeValue : valueList) {
                        if (timeValue.getTime() > time + 10000) {
                            time = timeValue.getTime();
                            break;
                        }
                    }
                }
            }

            ObjectInfoDialog o = new ObjectInfoDialog(//
                    frame,
                    (DBObject) object,
                    time);
            o.setVisible(true);

            // Runs once setVisible returns, so the owning panel reloads its values after the
            // dialog.
            panel.changeValues();
        }
    }

    // Anzeige Position des Cursors
    public void updateCross() {
        // Labels the crosshair. The value, with two decimals, goes in a pointer annotation. When
        // the domain crosshair is above 100000000, the date plus any interval end goes in a text
        // annotation near the bottom.
        String v = "" + FOFormat.formatNumber(xyplot.getRangeCrosshairValue(), 2);

        String t = null;
        if (xyplot.getDomainCrosshairValue() > 100000000) {
            long time = (long) xyplot.getDomainCrosshairValue();
            TimeSeriesDataItem item = null;
            String tillT = "";

            if (timeseries != null) {
                item = timeseries.getDataItem(new FixedMillisecond(time));

                if (item != null) {
                    TimeValue nextValue = null;
                    // Same search as on a double click: the first raw stamp more than 10 s after
                    // the crosshair.
                    for (TimeValue timeValue : valueList) {
                        if (timeValue.getTime() > time + 10000) {
                            nextValue = timeValue;
                            break;
                        }
                    }

                    if (nextValue != null//
                            && nextValue.getTime() - time < 4600000L) {
                        // Ende nur anzeigen, wenn der nächste Wert weniger als 4600 s entfernt ist
                        tillT = "-" + DateTool.getTimeString("HH:mm", nextValue.getTime());
                    }
                }
            }

            // Zeige Zeit + evtl. Ende des Intervalls, nach nächsten Zeit
            // (wenn gefunden)
            t = DateTool.getTimeString("dd.MM.yyyy HH:mm", time) + tillT;

            if (timeChangeListener != null) {
                // Listeners get the crosshair time even when no point lies exactly there.
                timeChangeListener.timeHasChanged(time);
            }
        }

        // Removing the previous annotations first keeps only the newest labels on the plot.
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

        // Nahe dem oberen Rand? Ausgabetext nach unten
        double difTB = xyplot.getRangeAxis().getRange().getUpperBound()
                - xyplot.getRangeAxis().getRange().getLowerBound();
        // Nahe dem rechten Rand? Ausgabetext nach links

        double difLR = xyplot.getDomainAxis().getRange().getUpperBound()
                - xyplot.getDomainAxis().getRange().getLowerBound();

        // oben is true when the crosshair is above 80% of the visible height, e.g. range 0 to 100
        // and value 85. rechts is true when it is past 85% of the visible width.
        boolean oben = xyplot.getRangeCrosshairValue()
                - xyplot.getRangeAxis().getRange().getLowerBound() > difTB * 0.8D;
        boolean rechts = xyplot.getDomainCrosshairValue()
                - xyplot.getDomainAxis().getRange().getLowerBound() > difLR * 0.85D;

        // Wert-Anzeige:
        // Fall 1 steht oben:
        if (oben) {
            if (rechts) {
                // The angle argument, in radians, sets where the label sits relative to the point,
                // turning it away from the edge the point is near.
                annotation1 = new XYPointerAnnotation(
                        v,
                        xyplot.getDomainCrosshairValue(),
                        xyplot.getRangeCrosshairValue(),
                        -3.9269908169872414D);
                annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
            } else {
                annotation1 = new XYPointerAnnotation(
                        v,
                        xyplot.getDomainCrosshairValue(),
                        xyplot.getRangeCrosshairValue(),
                        0.78539816339744828D);
                annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
            }
        } // Fall 2 steht unten aber rechts
        else if (rechts) {
            annotation1 = new XYPointerAnnotation(
                    v,
                    xyplot.getDomainCrosshairValue(),
                    xyplot.getRangeCrosshairValue(), -2.3561944901923448D);
            annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
        } // Fall 3: Standard-Annotation
        else {
            annotation1 = new XYPointerAnnotation(
                    v,
                    xyplot.getDomainCrosshairValue(),
                    xyplot.getRangeCrosshairValue(),
                    0.78539816339744828D);
            annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
        }

        annotation1.setPaint(Color.blue);
        annotation1.setArrowPaint(Color.blue);
        xyplot.addAnnotation(annotation1);

        // Anzeige Datum
        if (t != null) {
            // y is the lower bound plus 5% of the range's central value, e.g. a range of 0 to 200
            // gives a central value of 100 and y = 5.
            annotation = new XYTextAnnotation(t,
                    xyplot.getDomainCrosshairValue(),
                    xyplot.getRangeAxis().getRange().getLowerBound() + xyplot.getRangeAxis().getRange().getCentralValue() * 0.05D);

            // Right of the middle, the date text ends at the crosshair; otherwise it starts there,
            // which keeps it inside the plot.
            if (xyplot.getDomainCrosshairValue() > xyplot.getDomainAxis().getRange().getCentralValue()) {
                annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
            } else {
                annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
            }

            annotation.setPaint(Color.blue);
            xyplot.addAnnotation(annotation);
        }
    }

    /**
     * The current date annotation, replaced on each updateCross.
     */
    XYTextAnnotation annotation = null;
    /**
     * Pixel x and width of the plot area from the last mouse move, used to turn the mouse x into a
     * time.
     */
    double plotX = 0;
    double plotW = 0;

    XYTextAnnotation textAnnotaion = null;
    /**
     * Text lines of the info currently shown on hover; removeAnotation takes them all off again.
     */
    ArrayList<XYTextAnnotation> markerList = new ArrayList<XYTextAnnotation>();

    public void removeAnotation() {
        // Also clears objectInfo, so the next hover over the same info draws it again.
        for (XYTextAnnotation a : markerList) {
            xyplot.removeAnnotation(a);
        }
        markerList.clear();

        objectInfo = null;
    }

    /**
     * The info whose text is showing; chartMouseMoved compares against it to skip redrawing.
     */
    ObjectInfo objectInfo = null; // letzte Info

    // Task zum späteren Entfernen der Anmerkungen
    static RemoveAnotationTask removeAnotationTask = null;

    public void refreshRemoveAnotationTask() {
        // The task is static, so all charts share one. A mouse move in any chart refreshes a
        // running task even if another chart started it, and a new task is bound to this chart
        // only when none is active.
        if (removeAnotationTask != null && removeAnotationTask.isActive()) {
            removeAnotationTask.refresh();
        } else {
            removeAnotationTask = new RemoveAnotationTask(this);
            removeAnotationTask.start();
        }
    }

    @Override
    public void chartMouseMoved(ChartMouseEvent event) {
        // Only moves over the plot area count. The mouse x maps linearly onto the domain range,
        // e.g. plotW 400, pos 100 and a visible span of 4000000 ms give the lower bound plus
        // 1000000. The bucket for that time is then looked up in map.
        ChartEntity entity = event.getEntity();
        if (entity instanceof PlotEntity) {
            plotX = entity.getArea().getBounds().getX();
            plotW = entity.getArea().getBounds().getWidth();
            double difLR = xyplot.getDomainAxis().getRange().getUpperBound()
                    - xyplot.getDomainAxis().getRange().getLowerBound();

            double pos = event.getTrigger().getX() - plotX;
            // Wert innerhalb der X-Skala
            long time = (long) //
            (xyplot.getDomainAxis().getRange().getLowerBound()//
                            + ((pos / plotW) * difLR));

            // mapPeriod is zero when the span was under 200 ms at build time, and then hover
            // lookup is off.
            if (mapPeriod != 0) {
                ObjectInfo info = map.get((int) (time / mapPeriod));

                // neue Anzeige (die alte ist nicht dieselbe)
                // ggf. alte löschen
                if (info != null &&
                        (objectInfo == null || !objectInfo.equals(info))) {
                    
                    // A different info was hit: the old lines go, the new ones are drawn and the
                    // removal timer restarts. Moving onto an empty bucket leaves the current text
                    // as it is.
                    removeAnotation();
                    addAnnotations(//
                            DateTool.getTimeString(info.getTimeStamp()),
                            Toolbox.nvl(info.getDescription()));
                    objectInfo = info;
                    refreshRemoveAnotationTask();
                } else if (objectInfo != null && objectInfo.equals(info)) {
                    // gleiche Anzeige, refresh
                    refreshRemoveAnotationTask();
                }

            }

        }
    }

    public void addAnnotations(String zeit, String text) {
        // Centers the time and the split text lines on the middle of the visible domain. Lines
        // start at 96% of the upper range bound and step down by a 29th of the range height. A
        // character is taken as a 145th of the visible span, e.g. a span of 1450 gives bx 10, so a
        // 100-character line starts at m minus 500.
        double difLR = xyplot.getDomainAxis().getRange().getUpperBound()
                - xyplot.getDomainAxis().getRange().getLowerBound();
        double m = xyplot.getDomainAxis().getRange().getLowerBound() + (difLR / 2);
        double x = 0;
        double y = ((xyplot.getRangeAxis().getRange().getUpperBound()) * 0.96D);
        // 29 statt 30 wg Rest
        double d = ((xyplot.getRangeAxis().getRange().getUpperBound()
                - xyplot.getRangeAxis().getRange().getLowerBound())) / 29D;

        // Breite eines Zeichens auf der X-Skala (145 Zeichen pro Zeile)
        double bx = (difLR) / 145;

        ArrayList<String> textList = new ArrayList<String>();

        textList.add(zeit);

        textList.addAll(split(text, 100));

        for (String t : textList) {
            // t.length() / 2 is integer division, so odd lengths round down.
            x = m - ((t.length() / 2) * bx);

            XYTextAnnotation textAnnotaion = new XYTextAnnotation(t, x, y);
            textAnnotaion.setFont(new Font("Monospaced", Font.PLAIN, 12));
            textAnnotaion.setTextAnchor(TextAnchor.BOTTOM_LEFT);
            // The panel background behind the text keeps it readable over lines and markers.
            textAnnotaion.setBackgroundPaint(this.getBackground());
            xyplot.addAnnotation(textAnnotaion);
            // Kept in markerList so removeAnotation can take exactly these lines off.
            markerList.add(textAnnotaion);
            y = y - d;
        }
    }

    // Zeilen nach max = maximaler Zeichenanzahl teilen
    public ArrayList<String> split(String text, int max) {
        // Short texts override max: under 30 characters it becomes 30, under 50 it becomes 50.
        // Longer text breaks at the last space at or before 80% of max, or hard at max if none
        // follows the start. Every line is right-padded with spaces to max, so all lines are
        // equally long in the monospaced font.
        ArrayList<String> ret = new ArrayList<String>();

        if (text.length() < 30) {
            max = 30;
        } else if (text.length() < 50) {
            max = 50;
        }


        String s = null;
        try {
            do {
                if (text.length() > max) {
                    // e.g. a 120-character text with max 100 searches back from index 80. A space
                    // at 78 gives a first line of characters 0 to 77. The remaining 42 characters
                    // fit, so they are trimmed, padded to 100 and added, which also ends the loop
                    // because the text is now exactly max long.
                    int p = text.lastIndexOf(" ", (int)(max * 0.8));
                    // kein Leerzeichen nach dem Anfang: hart trennen
                    if (p <= 0) {
                        s = text.substring(0, max).trim();
                        text = text.substring(max);
                    } else {
                        s = text.substring(0, p).trim();
                        text = text.substring(p);
                    }

                    while (s.length() < max) {
                        s += " ";
                    }

                    ret.add(s);

                    if (text.length() < max) {
                        text = text.trim();
                        while (text.length() < max) {
                            text += " ";
                        }
                        ret.add(text);
                    }
                } else {
                    while (text.length() < max) {
                        text += " ";
                    }
                    // A text no longer than max becomes a single padded line.
                    ret.add(text);
                }
            } while (text.length() > max);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Width in ms of one hover bucket, a 200th of the domain span when addObjectInfo ran. Keys in
     * map are a timestamp divided by this width.
     */
    long mapPeriod = 0;
    HashMap<Integer, ObjectInfo> map = new HashMap<>();

    /**
     * Puts each info into a bucket by its timestamp, so a hover within the same bucket finds it.
     * e.g. a span of 2000000 ms gives 10000 ms buckets, and timestamp 1234567 lands in bucket 123.
     * A later info in the same bucket replaces the earlier one. Each info also gets a dashed
     * vertical marker behind the data, which is stored on the info object.
     */
    public void addObjectInfo() {

        double difLR = xyplot.getDomainAxis().getRange().getUpperBound()
                - xyplot.getDomainAxis().getRange().getLowerBound();

        // The span is fixed here. Zooming changes the axis but not mapPeriod, while
        // chartMouseMoved maps against the current axis.
        mapPeriod = (long) (difLR / 200);

        if (mapPeriod != 0) {
            ValueMarker marker = null;
            int i = 0;
            for (ObjectInfo o : objectInfoList) {
                i++;
                map.put((int) (o.getTimeStamp() / mapPeriod), o);
                marker = new ValueMarker(o.getTimeStamp());
                marker.setLabelOffsetType(LengthAdjustmentType.NO_CHANGE);
                marker.setPaint(new Color(150, 150, 255));
                // With the plot registered as a listener, changes to the marker trigger a redraw.
                marker.addChangeListener(xyplot);
                marker.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
                marker.setLabelPaint(Color.blue);
                // A single dash length of 9 draws 9 units on and 9 off.
                marker.setStroke(new BasicStroke( 1.0f, BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_BEVEL,
                        0.0f, new float[]{ 9 }, 0.0f ));
                
                o.setValueMarker(marker);
                
                marker.setPaint(Color.MAGENTA);
                marker.setLabelAnchor(RectangleAnchor.BOTTOM_LEFT);
                marker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
                marker.setLabelOffset(new RectangleInsets(0, -11, 150, 150));
                
                // Layer.BACKGROUND draws the marker behind the data lines.
                xyplot.addDomainMarker(marker, Layer.BACKGROUND);
                

            }
        }
    }

}
