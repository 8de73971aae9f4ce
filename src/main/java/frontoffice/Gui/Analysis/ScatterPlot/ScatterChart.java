/*
 * Plots the values of time-stamped data sources against their time of day: x runs from 0 to 24
 * hours and y is each measured value. Each distinct unit label gets its own range axis, dataset
 * and dot renderer under one shared index kept in mapR, and every source with that unit becomes
 * another series in that dataset. addFirstDataSource drives the flow: getAxis finds or creates the
 * axis and series, values are filtered by weekday and gaps, then checkTime rewrites the title from
 * the sources' time span. A click later labels the crosshair point with its value and, when a
 * point is matched, its timestamp, which also goes to the listener.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Evaluation.BasicChart;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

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
import java.util.Iterator;
import java.util.ResourceBundle;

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
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYDotRenderer;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;

/**
 * Swing panel holding one JFreeChart scatter plot inside a ChartPanel; it listens to its own
 * chart's mouse events.
 */
public class ScatterChart extends BasicChart implements ChartMouseListener {

    private static final long serialVersionUID = 7151124723674798329L;

    static ResourceBundle res = ResourceBundle
	    .getBundle("res.frontoffice.Gui.Evaluation.Res");

    /**
     * Created lazily by dataSources(); holds every added source in insertion order.
     */
    protected ArrayList<ChartDataSource> dataSourceList = null;
    /**
     * Cache of distinct non-null source objects, rebuilt by sourceObjects() after any removal sets
     * it to null.
     */
    protected ArrayList<Object> sourceObjectList = null;

    JFreeChart jfreechart = null;

    XYPlot xyplot = null;

    boolean noData = true;

    boolean showOnlyName = false;

    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Passed to every range axis so that its auto range includes zero when true.
     */
    boolean zeroLine = false;

    /**
     * True while the next createAxis should reuse index currentAxis instead of advancing to a new
     * one.
     */
    boolean isFirst = true;

    ChartPanel chartpanel = null;

    /**
     * Highest range axis index handed out so far; the axis, dataset and renderer for a unit all
     * share this index.
     */
    int currentAxis = 0;
    /**
     * Maps a unit label to that shared index; getXYDataset and addFirstDataSource unbox the value,
     * so the unit must already be present.
     */
    HashMap<String, Integer> mapR = new HashMap<String, Integer>();

    TimeChangeListener timeChangeListener = null;
    /**
     * -1 keeps every weekday; 0 to 6 keep only points whose Calendar weekday minus one matches, so
     * 0 is Sunday.
     */
    int dayOfWeek = -1;

    public TimeChangeListener getTimeChangeListener() {
	return timeChangeListener;
    }

    public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
	this.timeChangeListener = timeChangeListener;
    }

    public ScatterChart() {
	setLayout(borderLayout1);
	ChartColor.clear();

	createChart();

	chartpanel = new ChartPanel(jfreechart, false);
	chartpanel.setPreferredSize(new Dimension(500, 300));
	chartpanel.setMouseZoomable(true, true);
	chartpanel.addChartMouseListener(this);
	add(chartpanel, BorderLayout.CENTER);
    }

    private void createChart() {
	// This empty dataset occupies index 0 until getAxis replaces it.
	ScatterXYDataset data = new ScatterXYDataset();

	// The title set here is overwritten by checkTime after each added source.
	jfreechart = ChartFactory.createScatterPlot("Streugrafik", "Zeit",
		"Werte", data, PlotOrientation.VERTICAL, true, true, false);
	jfreechart.setBackgroundPaint(Color.white);

	xyplot = (XYPlot) jfreechart.getPlot();

	xyplot.setBackgroundPaint(Color.white);
	xyplot.setDomainGridlinePaint(Color.black);
	xyplot.setRangeGridlinePaint(Color.black);

	xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
	xyplot.setDomainCrosshairVisible(true);
	xyplot.setRangeCrosshairVisible(true);

	// X-Achse: Tageszeit in Stunden
	ValueAxis domainAxis = xyplot.getDomainAxis();
	// The fixed 0 to 24 range with one-hour ticks matches the hour-plus-quarter x values built in
	// addFirstDataSource.
	domainAxis.setRange(new Range(0, 24));
	TickUnits units = new TickUnits();
	units.add(new NumberTickUnit(1));
	domainAxis.setStandardTickUnits(units);
    }

    public void setZeroLine(boolean zeroLine) {
	this.zeroLine = zeroLine;
	((NumberAxis) xyplot.getRangeAxis()).setAutoRangeIncludesZero(zeroLine);

	// Besides the primary axis, only axis 1 is updated here; axes created later read zeroLine in
	// createAxis.
	NumberAxis numberaxis = (NumberAxis) xyplot.getRangeAxis(1);

	if (numberaxis != null) {
	    numberaxis.setAutoRangeIncludesZero(this.zeroLine);
	}

    }

    /**
     * Looks up the unit's shared index and returns the dataset there, which is null after
     * removeFromChart has cleared it.
     */
    public XYDataset getXYDataset(String unit) {
	int index = mapR.get(unit);
	XYDataset t = xyplot.getDataset(index);

	FODebug.println("index:" + index);
	return t;
    }

    /**
     * Returns the series index the caller must fill for this unit. A new unit gets a new axis and
     * a fresh dataset with one series, so the result is 0; an existing unit appends a series to
     * its dataset, so a third source with unit "kW" gets 2.
     */
    public int getAxis(String unit, String title) {

	NumberAxis numberAxis = null;

	NumberAxis n = null;

	int seriesnr = 0;

	ScatterXYDataset xyDataset;

	int count = xyplot.getRangeAxisCount();
	for (int i = 0; i < count; i++) {
	    n = (NumberAxis) xyplot.getRangeAxis(i);
	    // The label match is case-sensitive, like the mapR keys.
	    if (n != null && n.getLabel().equals(unit)) {
		numberAxis = n;
		break;
	    }
	}

	if (numberAxis == null) {
	    numberAxis = createAxis(unit, title);
	    // The label is the unit, so the label loop above finds this axis on later calls.
	    numberAxis.setLabel(unit);

	    xyDataset = new ScatterXYDataset();

	    xyDataset.add();
	    xyDataset.setSeriesKey(0, title);

	    seriesnr = 0;
	} else {
	    xyDataset = (ScatterXYDataset) getXYDataset(unit);
	    seriesnr = xyDataset.getSeriesCount();
	    xyDataset.add();
	    xyDataset.setSeriesKey(seriesnr, title);
	}
	// For a new unit createAxis has just registered the index, so this lookup succeeds on both
	// branches.
	int index = mapR.get(unit);

	xyplot.setDataset(index, xyDataset);

	return seriesnr;
    }

    /**
     * Registers a new range axis for the unit and records its index in mapR. The first axis reuses
     * the current index on the left; each later one advances currentAxis, goes on the right and
     * has the dataset with the same index mapped to it.
     */
    public NumberAxis createAxis(String unit, String title) {

	NumberAxis numberaxis = new NumberAxis(unit);

	numberaxis.setFixedDimension(10D);
	numberaxis.setAutoRangeIncludesZero(this.zeroLine);
	numberaxis.setLabelPaint(Color.black);
	numberaxis.setTickLabelPaint(Color.black);

	if (!isFirst) {
	    currentAxis++;

	    xyplot.setRangeAxis(currentAxis, numberaxis);
	    xyplot.setRangeAxisLocation(currentAxis, AxisLocation.BOTTOM_OR_RIGHT);
	    xyplot.mapDatasetToRangeAxis(currentAxis, currentAxis);
	} else {
	    xyplot.setRangeAxis(currentAxis, numberaxis);
	    xyplot.setRangeAxisLocation(currentAxis, AxisLocation.BOTTOM_OR_LEFT);
	}

	isFirst = false;

	// Each axis index gets its own 4-pixel dot renderer, so series colors are set per index.
	XYDotRenderer renderer = new XYDotRenderer();
	renderer.setDotWidth(4);
	renderer.setDotHeight(4);

	xyplot.setRenderer(currentAxis, renderer);

	FODebug.println(currentAxis + " Put:" + unit + " " + numberaxis);

	mapR.put(unit, new Integer(currentAxis));

	return numberaxis;

    }

    /**
     * Adds the source as a new series on its unit's axis. Each point's x is the hour plus whole
     * quarter hours: 14:37 gives 14 + (37 / 15) * 0.25 = 14.5. Points on other weekdays or marked
     * as holes are skipped, and item advances only on kept points, so the series stays dense.
     */
    public void addFirstDataSource(ChartDataSource dataSource) {
	invalidate();
	String unit = dataSource.getYLable();
	String title = null;
	if (showOnlyName) {
	    title = dataSource.getShortTitle();
	} else {
	    title = dataSource.getTitle();
	}
	int seriesnr = getAxis(unit, title);

	ScatterXYDataset xyDataset = (ScatterXYDataset) getXYDataset(unit);

	// The source is listed before addSourceObject runs, so that method's lazy rebuild already sees
	// it.
	dataSources().add(dataSource);
	addSourceObject(dataSource);

	int item = 0;
	for (TimeValue t : dataSource.values()) {

	    // Calendar.getInstance uses the default time zone, so the hour and weekday follow it.
	    Calendar c = Calendar.getInstance();
	    c.setTimeInMillis(t.getTime());

	    int dWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
	    int hour = c.get(Calendar.HOUR_OF_DAY);
	    int min = c.get(Calendar.MINUTE) / 15;

	    boolean valid = true;
	    if (dayOfWeek >= 0 && dayOfWeek != dWeek) {
		valid = false;
	    }
	    if (t.isHoleValue) {
		valid = false;
	    }
	    if (valid) {
		// ist point wochentag gewaehlt

		xyDataset.setTime(seriesnr, item, t.getTime());
		xyDataset.setX(seriesnr, item, new Double(hour)
			+ (new Double(min)) * 0.25);
		xyDataset.setY(seriesnr, item++, t.getValue());
	    }

	}

	int index = mapR.get(unit);

	xyplot.setDataset(index, xyDataset);

	// ChartColor supplies the series index and color to paint on this renderer.
	ChartColor o = ChartColor.get(dataSource, seriesnr, 1);
	xyplot.getRenderer(index).setSeriesPaint(o.getIndex(), o.getColor());

	// Refreshes the title from the combined time span, which now includes this source.
	checkTime();

	validate();
    }

    /**
     * Drops all sources and unit mappings, resets axis numbering and replaces the chart and its
     * panel with new ones.
     */
    public void clear() {
	dataSourceList = null;
	sourceObjectList = null;
	mapR.clear();
	isFirst = true;
	currentAxis = 0;
	if (chartpanel != null) {
	    remove(chartpanel);
	}

	createChart();

	chartpanel = new ChartPanel(jfreechart, false);
	chartpanel.setPreferredSize(new Dimension(500, 300));
	chartpanel.setMouseZoomable(true, true);
	chartpanel.addChartMouseListener(this);

	invalidate();
	add(chartpanel, BorderLayout.CENTER);
	validate();
    }

    /**
     * The source leaves the list before removeFromChart, whose shared-unit check must see only the
     * remaining sources.
     */
    public void removeDataSource(ChartDataSource dataSource) {
	dataSources().remove(dataSource);
	removeFromChart(dataSource);
	sourceObjectList = null;
	repaint();
    }

    /**
     * Matches the first source whose full title equals name; when none matches nothing is removed,
     * but the cache is still reset and the chart repainted.
     */
    public void removeDataSource(String name) {
	ChartDataSource dataSource = null;
	Iterator it = dataSources().iterator();
	while (it.hasNext() && dataSource == null) {

	    dataSource = (ChartDataSource) it.next();
	    if (!dataSource.getTitle().equals(name)) {
		dataSource = null;
	    }
	}
	if (dataSource != null) {
	    dataSources().remove(dataSource);
	    removeFromChart(dataSource);
	}

	sourceObjectList = null;
	repaint();
    }

    /**
     * Nothing is dropped while another source still uses the unit. Axis 0 is never removed. It is
     * relabelled and its dataset dropped; when no higher axis exists the next createAxis reuses it.
     * Higher indices lose both axis and dataset.
     */
    public void removeFromChart(ChartDataSource dataSource) {
	// The source's unit must still be in mapR here.
	int index = mapR.get(dataSource.getYLable());
	boolean shared = false;
	for (ChartDataSource s : dataSources()) {
	    shared |= dataSource.getYLable().equals(s.getYLable());
	}
	if (shared) {
	    // Another source still uses this unit, so its axis and dataset stay.
	} else if (index > 0) {
	    xyplot.setRangeAxis(index, null);
	    xyplot.setDataset(index, null);
	} else {
	    isFirst = currentAxis == 0;
	    xyplot.getRangeAxis(0).setLabel("Werte");
	    xyplot.setDataset(0, null);
	}
	ChartColor.free(dataSource);
    }

    /**
     * Matches on equals against each source's source object.
     */
    public void removeDataSource(Object sourceObject) {
	ChartDataSource dataSource = null;
	Iterator it = dataSources().iterator();
	while (it.hasNext() && dataSource == null) {

	    dataSource = (ChartDataSource) it.next();
	    if (!dataSource.getSourceObject().equals(sourceObject)) {
		dataSource = null;
	    }
	}
	if (dataSource != null) {
	    dataSources().remove(dataSource);
	    // firstDataSources and secDataSources return the same list as dataSources, so each of
	    // these calls removes one more occurrence of the source.
	    firstDataSources().remove(dataSource);
	    secDataSources().remove(dataSource);
	    removeFromChart(dataSource);
	    ChartColor.free(dataSource);
	}

	repaint();
	sourceObjectList = null;
    }

    /**
     * Alias for the single source list.
     */
    public ArrayList<ChartDataSource> firstDataSources() {
	return dataSources();
    }

    public ArrayList<ChartDataSource> secDataSources() {
	return dataSources();
    }

    public ArrayList<ChartDataSource> dataSources() {
	if (dataSourceList == null) {
	    dataSourceList = new ArrayList<ChartDataSource>();
	}
	return dataSourceList;
    }

    /**
     * Writes the chart as a JPEG at the panel's current width and height; any failure is rethrown
     * as a plain Exception carrying the file name and the cause's message.
     */
    public void store(String imageName) throws Exception {
	try {
	    ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart,
		    getWidth(), getHeight());
	} catch (Exception ex) {
	    throw new Exception("\nError: Image storing to '" + imageName
		    + "' failed: " + ex.getMessage());
	}
    }

    /**
     * Returns the earliest time in seconds over all sources, or 0 when there are none. The
     * do-while takes the first source with a nonzero getMinTime; the loop then lowers that with
     * any smaller positive getMinTime or getFrom, the latter divided by 1000 from milliseconds,
     * from sources at index 1 onward.
     */
    protected int getMinTime() {
	ChartDataSource d = null;
	int ret = 0;

	int s = dataSources().size();

	if (s > 0) {
	    int x = 0;
	    do {
		d = dataSources().get(x);
		ret = d.getMinTime();
		x++;
	    }
	    // Suche nach erster gueltiger Datenquelle
	    while (ret == 0 && x < s);

	    for (int i = 1; i < s; i++) {
		d = dataSources().get(i);
		if (d.getMinTime() < ret && d.getMinTime() > 0) {
		    ret = d.getMinTime();
		}
		if ((d.getFrom() / 1000) < ret && d.getFrom() > 0) {
		    ret = (int) (d.getFrom() / 1000);
		}
	    }
	    return ret;
	} else {
	    return ret;
	}
    }

    /**
     * Returns the latest time in seconds: the largest of each source's getMaxTime and getTill
     * divided by 1000.
     */
    protected int getMaxTime() {
	ChartDataSource d = dataSources().get(0);
	int ret = 0;
	int s = dataSources().size();
	if (s > 0) {
	    d = null;

	    d = dataSources().get(0);

	    ret = d.getMaxTime();
	    if ((d.getTill() / 1000) > ret) {
		ret = (int) (d.getTill() / 1000);
	    }

	    for (int i = 1; i < s; i++) {
		d = dataSources().get(i);
		if (d.getMaxTime() > ret) {
		    ret = d.getMaxTime();
		}
		if ((d.getTill() / 1000) > ret) {
		    ret = (int) (d.getTill() / 1000);
		}
	    }
	    return ret;
	} else {
	    return ret;
	}
    }

    /**
     * Setze Text 'keine Daten' oder tatsaechlichen Bereich
     */
    public void checkTime() {
	String s = "keine Daten";

	// Pruefe, ob Intervall gueltig
	if (getMinTime() > 100000) {
	    // Reached only when the earliest time exceeds 100000 seconds; smaller values, including 0
	    // with no sources, keep the no-data text.
	    s = DateTool.getTimeString("dd.MM.yyyy", getMinTime()) + " - "
		    + DateTool.getTimeString("dd.MM.yyyy", getMaxTime());
	}

	Date from = new Date(getMinTime() * 1000L);

	jfreechart.setTitle(s);
    }

    /**
     * Returns the chart's current title text, normally the one checkTime set.
     */
    public String getTitle() {
	return jfreechart.getTitle().getText();
    }

    public void setTitle(String title) {
	jfreechart.setTitle(title);
    }

    /**
     * Opens JFreeChart's print job for this chart.
     */
    public void print() {
	chartpanel.createChartPrintJob();
    }

    public boolean isShowOnlyName() {
	return showOnlyName;
    }

    public void setShowOnlyName(boolean showOnlyName) {
	this.showOnlyName = showOnlyName;
    }

    /**
     * Pointer annotations from the last updateCross, removed before new ones are added.
     */
    XYPointerAnnotation annotation1 = null;
    XYPointerAnnotation annotation2 = null;
    MouseEvent tr;

    /**
     * Each click starts its own thread, which waits one second and then calls updateCross off the
     * Swing event thread.
     */
    public void chartMouseClicked(ChartMouseEvent arg0) {
	// Fadenkreuz erst nach Aktualisierung durch den Klick auswerten
	Thread t = new Thread("ScatterChartMouseClicked") {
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
    }

    /**
     * Returns the stored millisecond time of the first point whose x and y equal the crosshair
     * values exactly, scanning datasets, series and items in order. Null datasets left by removals
     * are skipped, and 0 means no point matched.
     */
    public long getTime() {
	long time = 0;
	double x = xyplot.getDomainCrosshairValue();
	double y = xyplot.getRangeCrosshairValue();

	for (int i = 0; i < xyplot.getDatasetCount(); i++) {
	    ScatterXYDataset xyDataset = (ScatterXYDataset) xyplot.getDataset(i);
	    if (xyDataset == null) {
		continue;
	    }

	    for (int s = 0; s < xyDataset.getSeriesCount(); s++) {
		XYSeries xySerie = xyDataset.series.get(s);
		for (int v = 0; v < xySerie.itemCount; v++) {

		    if (xySerie.xValues.get(v).doubleValue() == x
			    && xySerie.yValues.get(v).doubleValue() == y) {

			return xySerie.times.get(v).longValue();
		    }
		}
	    }
	}

	return 0;
    }

    /**
     * Replaces the crosshair labels with a pointer showing the value to two decimals and, when
     * getTime finds a point, a text with its date and time near the bottom of the plot. The
     * pointer's direction keeps its label inside the plot near the top and right edges.
     */
    public void updateCross() {
	String v = "" + FOFormat.formatNumber(xyplot.getRangeCrosshairValue(), 2);

	String t = null;

	long time = getTime();
	if (time > 0) {

	    t = DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", time);
	    // Only a matched point notifies the listener, passing its time in milliseconds.
	    if (timeChangeListener != null) {
		timeChangeListener.timeHasChanged(time);
	    }
	}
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

	double dif = xyplot.getRangeAxis().getRange().getUpperBound()
		- xyplot.getRangeAxis().getRange().getLowerBound();
	double difLR = xyplot.getDomainAxis().getRange().getUpperBound()
		- xyplot.getDomainAxis().getRange().getLowerBound();

	// oben means the crosshair lies in the top fifth of the primary range axis: a range of 0 to 50
	// with value 45 gives 45 > 40. rechts means the right 15 percent of the domain: on 0 to 24, x
	// = 21 exceeds 20.4.
	boolean oben = xyplot.getRangeCrosshairValue()
		- xyplot.getRangeAxis().getRange().getLowerBound() > dif * 0.8;
	boolean rechts = xyplot.getDomainCrosshairValue()
		- xyplot.getDomainAxis().getRange().getLowerBound() > difLR * 0.85;

	if (oben) {

	    if (rechts) {

		annotation1 = new XYPointerAnnotation(v, xyplot
			.getDomainCrosshairValue(), xyplot
			.getRangeCrosshairValue(), -Math.PI / 0.8);

		annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);

	    } else {

		annotation1 = new XYPointerAnnotation(v, xyplot
			.getDomainCrosshairValue(), xyplot
			.getRangeCrosshairValue(), Math.PI / 4);

		annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
	    }
	} else {

	    if (rechts) {

		annotation1 = new XYPointerAnnotation(v, xyplot
			.getDomainCrosshairValue(), xyplot
			.getRangeCrosshairValue(), -3 * Math.PI / 4);
		annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
	    } else {

		annotation1 = new XYPointerAnnotation(v, xyplot
			.getDomainCrosshairValue(), xyplot
			.getRangeCrosshairValue(), Math.PI / 4);
		annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
	    }
	}

	annotation1.setPaint(Color.black);
	annotation1.setArrowPaint(Color.black);
	annotation1.setArrowWidth(5);
	annotation1.setFont(new Font("SansSerif", Font.BOLD, 15));
	xyplot.addAnnotation(annotation1);
	if (t != null) {

	    // The y position is the lower bound plus 5 percent of the range's central value; for a
	    // range of 0 to 100 that is 2.5.
	    annotation = new XYTextAnnotation(t, xyplot
		    .getDomainCrosshairValue(), xyplot.getRangeAxis().getRange()
		    .getLowerBound()
		    + xyplot.getRangeAxis().getRange().getCentralValue()
		    * 0.05);

	    // Past the middle of the domain, the text anchors at its bottom right so it extends
	    // leftward into the plot.
	    if (xyplot.getDomainCrosshairValue() > xyplot.getDomainAxis()
		    .getRange().getCentralValue()) {
		annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
	    } else {
		annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
	    }

	    annotation.setPaint(Color.black);

	    annotation.setFont(new Font("SansSerif", Font.BOLD, 15));

	    xyplot.addAnnotation(annotation);
	}
    }

    /**
     * Time label from the last updateCross, removed before a new one is added.
     */
    XYTextAnnotation annotation = null;

    /**
     * Movement is ignored; only clicks update the crosshair labels.
     */
    public void chartMouseMoved(ChartMouseEvent arg0) {

    }

    /**
     * Secondary sources are not plotted; the call does nothing.
     */
    public void addSecDataSource(ChartDataSource dataSource) {
    }

    /**
     * Rebuilds the cache from the data sources whenever a removal has set it to null.
     */
    public ArrayList<Object> sourceObjects() {
	if (sourceObjectList == null) {
	    sourceObjectList = new ArrayList<Object>();
	    for (ChartDataSource s : dataSources()) {
		addSourceObject(s);
	    }
	}
	return sourceObjectList;
    }

    /**
     * Adds the source's object only if it is non-null and not equal to a cached one. When the
     * cache is null, sourceObjects() first rebuilds it from dataSources(), which may already
     * include this source, and the duplicate check then skips it.
     */
    public void addSourceObject(ChartDataSource s) {
	if (s.getSourceObject() != null) {
	    boolean ok = true;
	    Iterator<Object> it = sourceObjects().iterator();
	    while (it.hasNext()) {
		Object o = it.next();
		if (s.getSourceObject().equals(o)) {
		    ok = false;
		    break;
		}
	    }
	    if (ok) {
		sourceObjects().add(s.getSourceObject());
	    }
	}
    }

    /**
     * Checks the data sources directly rather than the cache, so removals are reflected at once.
     */
    public boolean containsSourceObject(Object o) {
	boolean ret = false;
	for (ChartDataSource s : dataSources()) {
	    if (s.getSourceObject() != null && s.getSourceObject().equals(o)) {
		ret = true;
		break;
	    }
	}
	return ret;
    }

    /**
     * Applies only to sources added afterwards; points already plotted stay.
     */
    public void setDayOfWeek(int dayOfWeek) {
	this.dayOfWeek = dayOfWeek;
    }

}
