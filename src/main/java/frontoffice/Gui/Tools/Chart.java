/*
 * Draws a time-series chart in a Swing component. Sources are plotted as step lines against a
 * shared time axis, with a left value axis for the first group and a dashed right axis for the
 * second group. Each source goes into the all-sources list and one group list and gets a color
 * from MediumColor. Painting runs drawCross, drawLable, drawGrid and drawData in that order,
 * because drawGrid's axis methods set startFirstY, firstRange, startSecY and secRange, which the
 * data drawing then reads. Positions are given in a virtual 1000 by 1000 space whose y grows
 * upward, and rX and rY map them to pixels. The same painting can be written to a JPG file, and
 * with the no-argument constructor mouse moves are turned back into a time and value shown as a
 * tooltip.
 */
package frontoffice.Gui.Tools;

import frontoffice.Gui.Evaluation.BasicChart;
import frontoffice.Util.DateTool;
import frontoffice.Util.MediumColor;
import frontoffice.Util.TimeValue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

/**
 * Chart state lives in three lists that share ChartDataSource objects: dataSourceList holds every
 * source in insertion order, and each source added through the add methods is also placed in one
 * of firstDataSourceList or secDataSourceList.
 */
public class Chart extends BasicChart {
  private static final long serialVersionUID = -702473414730749243L;
  /**
   * Supplies the localized no-data text under the key keine_daten.
   */
  static ResourceBundle res = ResourceBundle  .getBundle("res.frontoffice.Gui.Tools.Res");
  private IFChartListener listener = null;

  /**
   * Layout in the virtual 1000-unit space: PX is the left margin of the plot and CX its width, PY
   * the bottom margin (the x-axis height) and CY the plot height; PY plus CY is 900 in each layout
   * the add methods choose.
   */
  public static final double PX = 100.0;
  private double PY = 150.0;
  public static final double CX = 850.0;
  public double CY = 750.0;


  protected boolean showSum = true;
  /**
   * When true, first-group sources are plotted by their cumulative secValue and the left axis is
   * scaled from the sources' stack minima and maxima.
   */
  protected boolean stack = false;
  /**
   * Target path for store(); when non-null, a resize writes the image.
   */
  protected String imageName = null;
  protected ArrayList<ChartDataSource> dataSourceList = null;
  protected ArrayList<ChartDataSource> firstDataSourceList = null;
  protected ArrayList<ChartDataSource> secDataSourceList = null;
  /**
   * Cache of the non-null source objects, rebuilt lazily by sourceObjects and reset to null by
   * every add and remove.
   */
  protected ArrayList<Object> sourceObjectList = null;
  protected static Calendar calendar = null;
  protected static ParsePosition parsePosition = null;
  /**
   * Axis origin and span computed while painting the grid and read afterwards by the data drawing
   * and the mouse tooltip; they stay 0 until the first paint with data.
   */
  protected double startFirstY = 0.0;
  protected double startSecY = 0.0;
  protected double firstRange = 0.0;
  protected double secRange = 0.0;
  private Font myFont = null;
  /**
   * Pixel start and width of the time axis plus the time window in seconds, recorded by drawCross
   * so this_mouseMoved can convert a mouse x back to a time.
   */
  private int posTimeStart = 0;
  private int posTimeRange = 0;
  private int realTimeStart = 0;
  private int realTimeRange = 0;
  ShowWindow showWindow = new ShowWindow("");
  /**
   * Formats tooltip values with up to four decimals and no grouping.
   */
  NumberFormat numberFormat = NumberFormat.getInstance();
  MediumColor mediumColor = null;

  /**
   * Registers no mouse or resize listeners; only the no-argument constructor calls jbInit.
   */
  public Chart(String imageName) {
    mediumColor = new MediumColor();
    this.imageName = imageName;
    numberFormat.setGroupingUsed(false);
    numberFormat.setMaximumFractionDigits(4);
  }
  
  public void setListener(IFChartListener listener) {
    this.listener = listener;    
  }

  /**
   * Resets data, axis state and stack mode and returns the colors to MediumColor; calendar and
   * parsePosition are static, so clearing one chart nulls them for every Chart.
   */
  public void clear() {
    mediumColor.clear();
    dataSourceList = null;
    firstDataSourceList = null;
    secDataSourceList = null;
    calendar = null;
    parsePosition = null;
    startFirstY = 0.0;
    startSecY = 0.0;
    firstRange = 0.0;
    secRange = 0.0;
    stack = false;
  }

  /* Sets how the first dataSources are shown.
   * True:  Each first dataSource is drawn stacked on top of the previously added one.
   * False: normal behavior.
   */
  public void setStack(boolean stack) {
    // Only affects sources added afterwards: addBeforeFirst runs at add time, so sources already
    // present keep the secValue they had.
    this.stack = stack;
  }
  
  public boolean getStack() {
    return stack;
  }

  /**
   * Adds a source to the left-axis group and to the full list, after giving it a color keyed by
   * its source object.
   */
  public void addFirstDataSource(ChartDataSource dataSource) {
    dataSource.setColor(mediumColor.getColor(dataSource.getSourceObject()));
    // In stack mode the running totals must be computed before the source joins the list, because
    // addBeforeFirst reads the current last first-group source as its base.
    if(stack) {
      addBeforeFirst(dataSource);
    }
    firstDataSources().add(dataSource);
    dataSources().add(dataSource);
    // Raises the x-axis and shortens the plot to leave rows for the legend below it: more than 4
    // sources gives PY 250 and CY 650, more than 6 gives 350 and 550, so the top edge stays at
    // 900.
    if (dataSources().size() > 6) {
      PY = 350.0;
      CY = 550.0;
    }
    else if (dataSources().size() > 4) {
      PY = 250.0;
      CY = 650.0;
    }
    repaint();
    // Invalidates the sourceObjects cache.
    sourceObjectList = null;
  }
  
  /**
   * Stores in each value's secValue its own value plus the secValue the last first-group source
   * has at the same time, so a value of 2 over a previous total of 3 becomes 5; with no earlier
   * source the secValue is the plain value.
   */
  public void addBeforeFirst(ChartDataSource dataSource) {
    int s = firstDataSources().size();
    if(s > 0) {
      ChartDataSource before = firstDataSources().get(s - 1);
      TimeValue v = null;
      for (TimeValue t : dataSource.values()) {
        v = before.get(t.getTime());
        t.setSecValue(t.getValue() + v.getSecValue());
      }
    }
    else {
      for (TimeValue t : dataSource.values()) {
        t.setSecValue(t.getValue());
      }
    }
  }
  
  @SuppressWarnings("unchecked")
  public ArrayList<Object> sourceObjects() {
    if (sourceObjectList == null) {
      sourceObjectList = new ArrayList<Object>();
      for(ChartDataSource s:dataSources()) {
        if (s.getSourceObject() != null) {
          sourceObjectList.add(s.getSourceObject());  
        }
      }
    }
    return sourceObjectList;
  }

  /**
   * Linear search with equals over all sources; null source objects never match.
   */
  public boolean containsSourceObject(Object o) {
    boolean ret = false;
    for(ChartDataSource s:dataSources()) {
      if (s.getSourceObject() != null &&s.getSourceObject().equals(o)) {
        ret = true;
        break;
      }
    }
    return ret;
  }

  /**
   * Adds a source to the right-axis group; the layout rules are the same as in addFirstDataSource,
   * but no stacking applies.
   */
  public void addSecDataSource(ChartDataSource dataSource) {
    dataSource.setColor(mediumColor.getColor(dataSource.getSourceObject()));    
    secDataSources().add(dataSource);
    dataSources().add(dataSource);
    if (dataSources().size() > 6) {
      PY = 350.0;
      CY = 550.0;
    }
    else if (dataSources().size() > 4) {
      PY = 250.0;
      CY = 650.0;
    }
    repaint();
    sourceObjectList = null;
  }

  /**
   * Returns the source's color to MediumColor before dropping it from all three lists; removing it
   * from a group list it is not in changes nothing.
   */
  public void removeDataSource(ChartDataSource dataSource) {
    mediumColor.free(dataSource.getColor());    
    dataSources().remove(dataSource);
      firstDataSources().remove(dataSource);
      secDataSources().remove(dataSource);
    repaint();
    sourceObjectList = null;
  }

  /**
   * Removes the first source, in list order, whose title equals name; when none matches, only the
   * repaint and cache reset happen.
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
      mediumColor.free(dataSource.getColor());    
      dataSources().remove(dataSource);
        firstDataSources().remove(dataSource);
        secDataSources().remove(dataSource);
    }
    repaint();
    sourceObjectList = null;
  }

  /**
   * Same as the title variant, but matches by source object, calling equals on each source's
   * object.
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
      mediumColor.free(dataSource.getColor());    
      dataSources().remove(dataSource);
        firstDataSources().remove(dataSource);
        secDataSources().remove(dataSource);
    }
    repaint();
    sourceObjectList = null;
  }

  /**
   * The three list getters create their list on first use, so after clear they return fresh empty
   * lists.
   */
  public ArrayList<ChartDataSource> firstDataSources() {
    if (firstDataSourceList == null) {
      firstDataSourceList = new ArrayList<ChartDataSource>();
    }
    return firstDataSourceList;
  }
  
  public ArrayList<ChartDataSource> secDataSources() {
    if (secDataSourceList == null) {
      secDataSourceList = new ArrayList<ChartDataSource>();
    }
    return secDataSourceList;
  }
  
  public ArrayList<ChartDataSource> dataSources() {
    if (dataSourceList == null) {
      dataSourceList = new ArrayList<ChartDataSource>();
    }
    return dataSourceList;
  }

  public void setShowSum(boolean showSum) {
    this.showSum = showSum;
  }

  /**
   * Swing paint entry; the chart itself is drawn by myPaintFunction, which store also uses for
   * image output.
   */
  public void paint(Graphics g) {
    super.paint(g);
    myPaintFunction((Graphics2D) g);
  }

  /**
   * Draws the chart only if at least one source has a value; otherwise the no-data screen is
   * shown.
   */
  public void myPaintFunction(Graphics2D g) {
    boolean ok = false;
    g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
        RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
    g.setStroke(new BasicStroke(0.5F, BasicStroke.CAP_ROUND,
        BasicStroke.JOIN_ROUND));
    for (int i = 0; i < dataSources().size() && !ok; i++) {
      ChartDataSource d = dataSources().get(i);
      if (d.values().size() > 0) {
        ok = true;
      }
    }

    // Order matters: drawCross clears the background, and drawGrid sets the axis origin and span
    // fields that drawData reads.
    if (ok) {
      drawCross(g);
      drawLable(g);
      drawGrid(g);
      drawData(g);
    }
    else {
      drawNoData(g);
    }
  }

  /**
   * Chooses the time label pattern: ranges above 400000 seconds (about 4.6 days) show day and
   * month, shorter ranges show hours and minutes.
   */
  protected String getFormat(int timeRange) {
    String format = new String("HH:mm");
    if (timeRange > 400000) {
      format = "dd.MM";
    }
    else if (timeRange > 30000) {
      format = "HH:mm";
    }
    else {
      format = "HH:mm";
    }
    return format;
  }

  /**
   * Draws the value axes first, then vertical time lines with labels. The minimum time is labelled
   * right-aligned at the axis start; further ticks start at stepTime then roundTime of the minimum
   * and advance by stepTime until they pass the maximum. Each tick's x is its fraction of the time
   * range, so with range 3600 a tick 900 s after the start sits at a quarter of CX.
   */
  public void drawGrid(Graphics2D g) {
    String s = "";
    FontMetrics fm = g.getFontMetrics(g.getFont());

    if (firstDataSources().size() > 0) {
      drawFirstValue(g);
    }
    if(secDataSources().size() > 0) {
      drawSecValue(g);
    }

    // markLineY is 1 percent of the pixel height, used as a virtual offset so grid lines start
    // just above the x-axis; with height 600 that is 6 units.
    double markLineY = 0.01 * getHeight();

    int minTime = getMinTime();
    int maxTime = getMaxTime();
    int timeRange = maxTime - minTime;
    TimeStep deltaTime = getDeltaTime(timeRange);
    double fx = 0.0; //relative x-Position
    String format = getFormat(timeRange);
    int firstTime = stepTime(minTime, deltaTime);
    firstTime = roundTime(firstTime, deltaTime);
    g.setColor(Color.black);
    s = DateTool.getTimeString(format, minTime);
    g.drawString(s, rX(PX + CX * fx) - fm.stringWidth(s) - 2, rY(PY)
        + fm.getHeight() + 2);
    for (int t = firstTime; t <= maxTime; t = stepTime(t, deltaTime)) {
      fx = (double) (t - minTime) / (double) timeRange;
      // No line at the minimum time, which lies on the y-axis.
      if (t != minTime) {
        g.setColor(Color.darkGray);
        g.setStroke(new BasicStroke(1.0f));
        g.drawLine(rX(PX + CX * fx), rY(PY + markLineY),
                   rX(PX + CX * fx), rY(PY + CY));
      }
      g.setColor(Color.black);
      s = DateTool.getTimeString(format, t);
      g.drawString(s, rX(PX + CX * fx) - fm.stringWidth(s) / 2,
                   rY(PY) + fm.getHeight() + 2);
    }
  }

  /**
   * Picks the axis scaling that matches how drawFirstData plots the values.
   */
  public void drawFirstValue(Graphics2D g) {
    if(stack) {
      drawFirstValueStack(g);
    }
    else {
      drawFirstValueDefault(g);
    }
  }

  /**
   * Scales the left axis to rounded steps. The base step is a power of ten, one below the rounded
   * log of the span, and is doubled for spans over 15 base steps or halved for spans of 5 or less.
   * Example: min 3 and max 47 give span 44, factor 10, step 5, start 0, count 10 and range 50, so
   * ticks run from 5 to 50. When min is already a step multiple the start moves one step lower, so
   * 10 to 50 gives start 5 and range 50.
   */
  public void drawFirstValueDefault(Graphics2D g) {
    double v = 0.0;
    double fy = 0.0; //relative y-Position
    double min = 0.0;
    double max = 0.0;
    double dif = 0.0;
    double delta = 0.0;
    double factor = 0.0;

    int count = 0;

    String s = "";
    NumberFormat nf = null;
    FontMetrics fm = g.getFontMetrics(g.getFont());

    double markLineX = 0.01 * getWidth();

    max = getFirstMaxValue();
    min = getFirstMinValue();
    dif = max - min;
    // A flat series is widened by a tenth of each bound, so 20 to 20 becomes 18 to 22; an all-zero
    // series uses -1 to 1, which yields step 0.2.
    if (isNul(dif)) {
      dif = 0.0;
      if(!isNul(max)) {
        min = min - Math.abs( min / 10.0 );
        max = max + Math.abs( max / 10.0 );
        dif = max - min;
      }
      else {
        min = -1.0;
        max = 1.0;
        dif = 2.0;
      }
    }
    factor = Math.pow(10.0, Math.round(log(dif)) - 1);
    delta = 0.0;
    if ( (dif / factor > 15.0)) {
      delta = factor * 2.0;
    }
    else if ( (dif / factor <= 5.0)) {
      delta = factor / 2.0;
    }
    else {
      delta = factor;
    }
    if (!isModulo(min, delta)) {
      // Rounds min down to a step multiple, negative min included: with step 5, min 3 gives 0 and
      // min -3 gives -5.
      startFirstY = min - ( (delta + (min % delta)) % delta);
    }
    else {
      startFirstY = min - delta;
    }
    // Counts whole steps up to max and adds one for a partial step, and one more when max is
    // itself a multiple, so the top label lies at or above max.
    count = (int) ( (max - startFirstY) / delta);
    if (!isModulo(max - startFirstY, delta)) {
      count++;
    }
    if (isModulo(max, delta)) {
      count++;
    }
    firstRange = (delta * count);
    nf = NumberFormat.getInstance();
    // Large values get one fraction digit, others up to three.
    if (max > 999999) {
      nf.setMaximumFractionDigits(1);
    }
    else {
      nf.setMaximumFractionDigits(3);
    }
    nf.setGroupingUsed(false);

    s = null;
    fy = 0.0;
    v = 0.0;
    g.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_ROUND,
                                       BasicStroke.JOIN_BEVEL));
    // Each tick gets a horizontal line starting in a short stub left of the y-axis, with its label
    // left of that stub; the start value itself is not labelled.
    for (v = (startFirstY + delta); v <= (startFirstY + firstRange);
         v = (v + delta)) {
      fy = (v - startFirstY) / firstRange;
      g.setColor(Color.darkGray);
      g.drawLine(rX(PX - markLineX), rY(PY + CY * fy),
                 rX(PX + CX), rY(PY + CY * fy));
      g.setColor(Color.black);
      s = nf.format(v);
      g.drawString(s,
                   rX(PX - fm.stringWidth(s) - (markLineX * 2) - 15),
                   rY(PY + CY * fy - fm.getHeight() / 2));
    }
  }

  /**
   * Treats values strictly between -1e-8 and 1e-9 as zero; the bounds are not symmetric.
   */
  public boolean isNul(double v) {
    if (v > -0.00000001 && v < 0.000000001) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Same scaling as drawFirstValueDefault, but on the stack minima and maxima, and a flat series
   * is widened by min/10 and max/10 without taking absolute values.
   */
  public void drawFirstValueStack(Graphics2D g) {
    double v = 0.0;
    double fy = 0.0; //relative y-Position
    double min = 0.0;
    double max = 0.0;
    double dif = 0.0;
    double delta = 0.0;
    double factor = 0.0;

    int count = 0;

    String s = "";
    NumberFormat nf = null;
    FontMetrics fm = g.getFontMetrics(g.getFont());

    double markLineX = 0.01 * getWidth();

    max = getFirstMaxValueStack();
    min = getFirstMinValueStack();
    dif = max - min;
    if (isNul(dif)) {
      dif = 0.0;
      if(!isNul(max)) {
        min = min - ( min / 10.0 );
        max = max + ( max / 10.0 );
        dif = max - min;
      }
      else {
        min = -1.0;
        max = 1.0;
        dif = max - min;
      }
    }
    factor = Math.pow(10.0, Math.round(log(dif)) - 1);
    delta = 0.0;
    if ( (dif / factor > 15.0)) {
      delta = factor * 2.0;
    }
    else if ( (dif / factor <= 5.0)) {
      delta = factor / 2.0;
    }
    else {
      delta = factor;
    }
    if (!isModulo(min, delta)) {
      startFirstY = min - ( (delta + (min % delta)) % delta);
    }
    else {
      startFirstY = min - delta;
    }
    count = (int) ( (max - startFirstY) / delta);
    if (!isModulo(max - startFirstY, delta)) {
      count++;
    }
    if (isModulo(max, delta)) {
      count++;
    }
    firstRange = (delta * count);
    nf = NumberFormat.getInstance();
    if (max > 999999) {
      nf.setMaximumFractionDigits(1);
    }
    else {
      nf.setMaximumFractionDigits(3);
    }
    nf.setGroupingUsed(false);

    s = null;
    fy = 0.0;
    v = 0.0;
    g.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_ROUND,
                                       BasicStroke.JOIN_BEVEL));
    for (v = (startFirstY + delta); v <= (startFirstY + firstRange);
         v = (v + delta)) {
      fy = (v - startFirstY) / firstRange;
      g.setColor(Color.darkGray);
      g.drawLine(rX(PX - markLineX), rY(PY + CY * fy),
                 rX(PX + CX), rY(PY + CY * fy));
      g.setColor(Color.black);
      s = nf.format(v);
      g.drawString(s,
                   rX(PX - fm.stringWidth(s) - (markLineX * 2) - 15),
                   rY(PY + CY * fy - fm.getHeight() / 2));
    }
  }

  /**
   * Scales the right axis like the left one and stores the result in startSecY and secRange. Its
   * lines are dashed and run from the y-axis to a stub right of the plot, with the labels right of
   * the plot. The y label of the first second-group source is drawn at the top of the right edge.
   */
  public void drawSecValue(Graphics2D g) {
    double v = 0.0;
    double fy = 0.0; //relative y-Position
    double min = 0.0;
    double max = 0.0;
    double diff = 0.0;
    double delta = 0.0;
    double factor = 0.0;

    int count = 0;

    String s = "";
    NumberFormat nf = null;
    FontMetrics fm = g.getFontMetrics(g.getFont());
    ChartDataSource d = secDataSources().get(0);
    g.setFont(getFont());

    double markLineX = 0.01 * getWidth();

    max = getSecMaxValue();
    min = getSecMinValue();
    diff = max - min;
    if (isNul(diff)) {
      if(!isNul(max)) {
        min = min - ( min / 10.0 );
        max = max + ( max / 10.0 );
        diff = max - min;
      }
      else {
        min = -1.0;
        max = 1.0;
        diff = max - min;
      }
    }
    factor = Math.pow(10.0, Math.round(log(diff)) - 1);
    delta = 0.0;
    if ( (diff / factor > 15.0)) {
      delta = factor * 2.0;
    }
    else if ( (diff / factor <= 5.0)) {
      delta = factor / 2.0;
    }
    else {
      delta = factor;
    }
    if (!isModulo(min, delta)) {
      startSecY = min - ( (delta + (min % delta)) % delta);
    }
    else {
      startSecY = min - delta;
    }
    count = (int) ( (max - startSecY) / delta);
    if (!isModulo(max - startSecY, delta)) {
      count++;
    }
    if (isModulo(max, delta)) {
      count++;
    }
    secRange = (delta * count);

    nf = NumberFormat.getInstance();
    if (max > 999999) {
      nf.setMaximumFractionDigits(1);
    }
    else {
      nf.setMaximumFractionDigits(3);
    }
    nf.setGroupingUsed(false);
    s = null;
    fy = 0.0;
    v = 0.0;

    for (v = (startSecY + delta); v <= (startSecY + secRange);
         v = (v + delta)) {
      fy = (v - startSecY) / secRange;
      g.setColor(Color.darkGray);

      g.setStroke(new BasicStroke( (float) 1.1));

      float dash1[] = { (float) 5.0, (float) 2.0};
      BasicStroke bs = new BasicStroke( (float) 0.1, BasicStroke.CAP_BUTT,
                                       BasicStroke.JOIN_MITER, 10, dash1, 0);

      g.setStroke(bs);

      g.drawLine( rX(PX), rY(PY + CY * fy),
                 rX(PX + CX + markLineX), rY(PY + CY * fy));
      g.setColor(Color.black);
      s = nf.format(v);
      g.drawString(s, rX(PX + CX + (markLineX * 2)),
                   rY(PY + CY * fy - fm.getHeight() / 2));
    }
    g.drawString(d.getYLable(), rX(PX + CX) -
                 fm.stringWidth(d.getYLable()) / 2,
                 rY(PY + CY) - fm.getHeight());
  }

  /**
   * Maps the time range in seconds to one tick step by fixed thresholds, setting a single field of
   * a new TimeStep; for example 5400 seconds falls under 7200 and gives 10 minutes.
   */
  protected TimeStep getDeltaTime(int timeRange) {
    TimeStep deltaTime = new TimeStep();
    if (timeRange < 1800) { // 30min. -> 2min
      deltaTime.minute = 2;
    }
    else if (timeRange < 3600) { // 1hour -> 5min
      deltaTime.minute = 5;
    }
    else if (timeRange < 7200) { // 2hour -> 10min
      deltaTime.minute = 10;
    }
    else if (timeRange < 36000) { // 10hour -> 1hour
      deltaTime.hour = 1;
    }
    else if (timeRange < 72000) { // 20hour -> 2hour
      deltaTime.hour = 2;
    }
    else if (timeRange < 144000) { // 40hour -> 4hour
      deltaTime.hour = 4;
    }
    else if (timeRange < 288000) { // 80hour -> 8hour
      deltaTime.hour = 8;
    }
    else if (timeRange < 864000) { // 10days -> 1days
      deltaTime.day = 1;
    }
    else if (timeRange < 1728000) { // 20days -> 2days
      deltaTime.day = 2;
    }
    else if (timeRange < 3456000) { // 40days -> 4days
      deltaTime.day = 4;
    }
    else if (timeRange < 6912000) { // 80days -> 7days
      deltaTime.week = 1;
    }
    else if (timeRange < 31536000) { // 365days -> 1month
      deltaTime.month = 1;
    }
    else {
      deltaTime.month = 2;
    }
    return deltaTime;
  }

  /**
   * Advances a time in seconds by the step's month, week, day and hour fields through a Calendar.
   * A minute step snaps forward to the next multiple instead of adding a fixed amount: with a 5
   * minute step, 10:37 becomes 10:40 and 10:40 becomes 10:45, seconds unchanged.
   */
  protected int stepTime(int time, TimeStep t) {
    Calendar c = DateTool.getCalendar();
    c.setTime(new Date( ( (long) time) * 1000));
    c.add(Calendar.MONTH, t.month);
    c.add(Calendar.WEEK_OF_MONTH, t.week);
    c.add(Calendar.DAY_OF_YEAR, t.day);
    c.add(Calendar.HOUR_OF_DAY, t.hour);
    if (t.minute > 0) {
      int x = (c.get(Calendar.MINUTE) % t.minute);
      c.add(Calendar.MINUTE, t.minute - x);
    }
    else {
      c.add(Calendar.MINUTE, t.minute);
    }
    return (int) (c.getTime().getTime() / 1000);
  }

  /**
   * Aligns a tick time to the step unit. Month steps go to the first of the month at 00:00, week
   * steps set the day of week and 00:00, day steps go to 00:00 and minute steps drop the seconds,
   * so 10:40:20 becomes 10:40:00. Hour steps match no branch and keep the time.
   */
  protected int roundTime(int time, TimeStep t) {
    Calendar c = DateTool.getCalendar();
    c.setTime(new Date( ( (long) time) * 1000));
    if (t.month > 0) {
      c.set(Calendar.DAY_OF_MONTH, 1);
      c.set(Calendar.HOUR_OF_DAY, 00);
      c.set(Calendar.MINUTE, 00);
    }
    else if (t.week > 0) {
      c.set(Calendar.DAY_OF_WEEK, 00);
      c.set(Calendar.DAY_OF_WEEK, 00);
      c.set(Calendar.HOUR_OF_DAY, 00);
      c.set(Calendar.MINUTE, 00);
    }
    else if (t.day > 0) {
      c.set(Calendar.HOUR_OF_DAY, 00);
      c.set(Calendar.MINUTE, 00);
    }
    else if (t.minute > 0) {
      c.set(Calendar.SECOND, 0);
    }
    return (int) (c.getTime().getTime() / 1000);
  }

  /**
   * True when value is a multiple of base within a small tolerance; the second test catches
   * remainders just below base from floating error, as 0.3 % 0.1 gives about 0.0999999 and still
   * counts as a multiple.
   */
  protected boolean isModulo(double value, double base) {
    boolean ret = false;
    double r = (value % base);
    if (isNul(r)) {
      ret = true;
    }
    else if (Math.abs(Math.abs(r) - Math.abs(base)) < 0.00000001) {
      ret = true;
    }
    return ret;
  }

  /**
   * Clears the whole component to white and draws both axes with their labels, taken from the
   * first first-group source or else the first source; myPaintFunction calls it only when at least
   * one source exists.
   */
  public void drawCross(Graphics2D g) {
    g.setFont(getFont());
    ChartDataSource d = null;

    if (firstDataSources().size() > 0) {
      d = firstDataSources().get(0);
    }
    else {
      d = dataSources().get(0);
    }

    FontMetrics fm = g.getFontMetrics(g.getFont());
    g.setStroke(new BasicStroke(2.0F, BasicStroke.CAP_ROUND,
                                       BasicStroke.JOIN_ROUND));
    g.setColor(Color.white);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(Color.black);
    g.drawLine( rX(PX), rY(PY), rX(PX + CX), rY(PY));
    g.drawLine( rX(PX), rY(PY), rX(PX), rY(PY + CY));
    g.setColor(Color.darkGray);

    //y-lable
    g.setColor(Color.black);
    g.drawString(d.getYLable(),
                 rX(PX) - fm.stringWidth(d.getYLable()) / 2,
                 rY(PY + CY) - fm.getHeight());

    //x-lable
    g.drawString(d.getXLable(), rX(PX + CX) + 10,
                 rY(PY) + fm.getHeight() / 2 - 10);

    // Records the pixel start and width of the time axis and the time window for mouse mapping.
    posTimeStart = rX(PX);
    posTimeRange = rX(PX + CX) - posTimeStart;
    realTimeStart = getMinTime();
    realTimeRange = getMaxTime() - realTimeStart;
  }

  /**
   * Font size is 18 points per 800 pixels of height with integer division, so height 600 gives 13;
   * it is computed once, so later resizes keep the first size.
   */
  public Font getFont() {
    if (myFont == null) {
      double s = 18 * getHeight() / 800;
      myFont = new Font("Arial", Font.BOLD, (int) s);
    }
    return myFont;
  }

  /**
   * Writes the date range above the plot, then one legend row per source below the x-axis, each
   * row one font height lower than the one before. Rows with values show a color swatch, the
   * title, and min, max and, if the source wants it, sum columns placed after the widest title.
   * Rows without values show the title and the no-data text.
   */
  public void drawLable(Graphics2D g) {
    ChartDataSource d = null;
    g.setFont(getFont());
    FontMetrics fm = g.getFontMetrics(g.getFont());
    String s = DateTool.getTimeString("dd.MM.yyyy", getMinTime()) + " - " +
        DateTool.getTimeString("dd.MM.yyyy", getMaxTime());
    g.drawString(s, rX(PX + CX / 2) - fm.stringWidth(s) / 2,
                 rY(PY + CY) - (fm.getHeight() * 2));
    g.setStroke(new BasicStroke(3.0F));

    int y = rY(PY - 25);
    String min = null;
    String max = null;
    String sum = null;
    String title = null;
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(3);

    int ml = getMaxTitleLength(fm, g);
    for (int i = 0; i < dataSources().size(); i++) {
      d = dataSources().get(i);
      title = d.getTitle();
      // Titles over 50 characters keep their last 50, prefixed with three dots; getMaxTitleLength
      // applies the same cut so the columns line up.
      if (title.length() > 50) {
        title = "..." + title.substring(title.length() - 50);
      }
      if (d.values().size() > 0) {
        min = "min: " + nf.format(d.getMinValue()) + " " +
            d.getYLable();
        max = "max: " + nf.format(d.getMaxValue()) + " " +
            d.getYLable();
        sum = "sum: " + nf.format(d.getSum()) + " " +
            d.getYLable();

        g.setColor(d.getColor());
        g.drawLine( rX(PX + 5) , y + (fm.getHeight() * (i + 1)),
                   rX(PX + 15) , y + (fm.getHeight() * (i + 1)));
        g.setColor(Color.black);
        g.drawString(title, rX(PX + 20) ,
                     y + (fm.getHeight() * (i + 1)) + 5);

        g.drawString(min, rX(PX) + ml + 30,
                     y + (fm.getHeight() * (i + 1)) + 5);
        g.drawString(max,
                     rX(PX) + ml + 120,
                     y + (fm.getHeight() * (i + 1)) + 5);
        if (d.showSum()) {
          g.drawString(sum,
                       rX(PX) + ml + 213,
                       y + (fm.getHeight() * (i + 1)) + 5);
        }
      }
      else {
        g.setColor(Color.black);
        if (title == null) {
          title = "???";
        }
        g.drawString(title, rX(PX + 20),
                     y + (fm.getHeight() * (i + 1)) + 5);
        g.drawString(res.getString("keine_daten"), rX(PX + 670),
                     y + (fm.getHeight() * (i + 1)) + 5);
      }
    }
  }

  /**
   * Returns the pixel width of the widest legend title after the same truncation as drawLable; 0
   * when there are no sources.
   */
  public int getMaxTitleLength(FontMetrics fm, Graphics g) {
    int l = 0;
    int o = 0;
    String title = null;
    ChartDataSource d = null;
    for (int i = 0; i < dataSources().size(); i++) {
      d = dataSources().get(i);
      title = d.getTitle();
      if (title.length() > 50) {
        title = "..." + title.substring(title.length() - 50);
      }
      o = fm.getStringBounds(title, g).getBounds().width;
      if (o > l) {
        l = o;
      }
    }
    return l;
  }

  /**
   * Draws first-group sources before second-group ones, each with its own axis scaling.
   */
  public void drawData(Graphics2D g) {
    ChartDataSource d = null;
    for (int i = 0; i < firstDataSources().size(); i++) {
      d = firstDataSources().get(i);
      drawFirstData(g, d);
    }
    for (int i = 0; i < secDataSources().size(); i++) {
      d = secDataSources().get(i);
      drawSecData(g, d);
    }
  }

  public void drawFirstData(Graphics2D g, ChartDataSource d) {
    if (stack) {
      drawFirstDataStack(g, d);
    }
    else {
      drawFirstDataDefault(g, d);
    }
  }

  /**
   * Draws the series as steps: for each pair of neighbours, a horizontal line at the earlier value
   * up to the later time, then a vertical line to the later value. Example: 10 at 0 s and 20 at 60
   * s give a line at 10 from 0 to 60 s and a rise at 60 s. A hole value at the earlier point skips
   * the interval, one at the later point skips the rise. Positions use startFirstY and firstRange
   * from the last axis drawing.
   */
  public void drawFirstDataDefault(Graphics2D g, ChartDataSource d) {
    int minTime = getMinTime();
    int maxTime = getMaxTime();
    int timeRange = maxTime - minTime;
    double fx1 = 0.0;
    double fx2 = 0.0;
    double fy1 = 0.0;
    double fy2 = 0.0;
    TimeValue d1 = null;
    TimeValue d2 = null;
    Iterator it = d.values().iterator();
    if (it.hasNext()) {
      d1 = (TimeValue) it.next();
    }
    g.setColor(d.getColor());
    g.setStroke(new BasicStroke(1.5f));
    while (it.hasNext()) {
      d2 = (TimeValue) it.next();

      if (!d1.isholeValue()) {
        fx1 = (double) (d1.getTimeInt() - minTime) / timeRange;
        fx2 = (double) (d2.getTimeInt() - minTime) / timeRange;
        fy1 = (d1.getValue() - startFirstY) / firstRange;
        fy2 = (d2.getValue() - startFirstY) / firstRange;

        drawRelLine(g, CX * fx1, CY * (fy1), CX * (fx2), CY * (fy1));
        if (!d2.isholeValue()) {
          drawRelLine(g, CX * fx2, CY * (fy1), CX * (fx2), CY * (fy2));
        }
      }
      d1 = d2;
    }
  }

  /**
   * Same step drawing as drawFirstDataDefault, but on each point's secValue, the running total set
   * by addBeforeFirst.
   */
  public void drawFirstDataStack(Graphics2D g, ChartDataSource d) {
    int minTime = getMinTime();
    int maxTime = getMaxTime();
    int timeRange = maxTime - minTime;
    double fx1 = 0.0;
    double fx2 = 0.0;
    double fy1 = 0.0;
    double fy2 = 0.0;
    TimeValue d1 = null;
    TimeValue d2 = null;
    Iterator it = d.values().iterator();
    if (it.hasNext()) {
      d1 = (TimeValue) it.next();
    }
    g.setColor(d.getColor());
    g.setStroke(new BasicStroke(1.5f));
    while (it.hasNext()) {
      d2 = (TimeValue) it.next();

      if (!d1.isholeValue()) {
        fx1 = (double) (d1.getTimeInt() - minTime) / timeRange;
        fx2 = (double) (d2.getTimeInt() - minTime) / timeRange;
        fy1 = (d1.getSecValue() - startFirstY) / firstRange;
        fy2 = (d2.getSecValue() - startFirstY) / firstRange;

        drawRelLine(g, CX * fx1, CY * (fy1), CX * (fx2), CY * (fy1));
        if (!d2.isholeValue()) {
          drawRelLine(g, CX * fx2, CY * (fy1), CX * (fx2), CY * (fy2));
        }
      }
      d1 = d2;
    }
  }
  
  /**
   * Same step drawing on the right-axis scale given by startSecY and secRange.
   */
  public void drawSecData(Graphics2D g, ChartDataSource d) {
    int minTime = getMinTime();
    int maxTime = getMaxTime();
    int timeRange = maxTime - minTime;
    double fx1 = 0.0;
    double fx2 = 0.0;
    double fy1 = 0.0;
    double fy2 = 0.0;
    TimeValue d1 = null;
    TimeValue d2 = null;
    double w1 = 0.0;
    double w2 = 0.0;
    ArrayList<TimeValue> list = d.values();
    if (list.size() > 0) {
      d1 = list.get(0);
    }

    g.setColor(d.getColor());
    g.setStroke(new BasicStroke(1.5f));
    for (int i = 1; i < d.values().size(); i++) {
      d2 = list.get(i);
      if (!d1.isholeValue()) {
        fx1 = (double) (d1.getTimeInt() - minTime) / timeRange;
        fx2 = (double) (d2.getTimeInt() - minTime) / timeRange;
        w1 = d1.getValue();
        w2 = d2.getValue();
        fy1 = (w1 - startSecY) / secRange;
        fy2 = (w2 - startSecY) / secRange;
        drawRelLine(g, CX * fx1, CY * fy1, CX * (fx2), CY * (fy1));
        if (!d2.isholeValue()) {
          drawRelLine(g, CX * fx2, CY * (fy1), CX * (fx2), CY * (fy2));
        }
      }
      d1 = d2;
    }
  }

  /**
   * Renders the chart off-screen at the component's current size and writes it as JPG to
   * imageName; any failure is rethrown with the path in the message.
   */
  public void store() throws Exception {
    BufferedImage img = new BufferedImage(getWidth(), getHeight(),
                                          BufferedImage.TYPE_INT_RGB);
    myPaintFunction(img.createGraphics());
    try {
      FileOutputStream out = new FileOutputStream(new File(imageName));
      ImageIO.write(img, "JPG", out);
      out.close();
    }
    catch (Exception ex) {
      throw new Exception("\nError: Image storing to '" + imageName +
                          "' failed: " + ex.getMessage());
    }
  }

  /**
   * Like store(), but writes to the given path instead of the field.
   */
  public void store(String imageName) throws Exception {
    BufferedImage img = new BufferedImage(getWidth(), getHeight(),
                                          BufferedImage.TYPE_INT_RGB);
    myPaintFunction(img.createGraphics());
    try {
      FileOutputStream out = new FileOutputStream(new File(imageName));
      ImageIO.write(img, "JPG", out);
      out.close();
    }
    catch (Exception ex) {
      throw new Exception("\nError: Image storing to '" + imageName +
                          "' failed: " + ex.getMessage());
    }
  }

  protected int rX(int x) {
    return rX( (double) x);
  }

  /**
   * Maps a virtual x of 0 to 1000 onto the width, so with width 800, x 100 lands at pixel 80.
   */
  protected int rX(double x) {
    return (int) (x / 1000 * (double) getWidth());
  }

  protected int rY(int y) {
    return rY( (double) y);
  }

  /**
   * Maps a virtual y onto the height and flips it so y grows upward: with height 600, y 150 is
   * pixel 510 and y 900 is pixel 60.
   */
  protected int rY(double y) {
    return getHeight() - (int) (y / 1000 * (double) getHeight());
  }

  /**
   * Smallest min value over the first group; it reads element 0 before the size check, and
   * drawGrid calls it only when the group is non-empty.
   */
  protected double getFirstMinValue() {
    ChartDataSource d = firstDataSources().get(0);
    double ret = 0.0;
    int s = firstDataSources().size();
    if (s > 0) {
      d = null;
      d = firstDataSources().get(0);
      ret = d.getMinValue();
      for (int i = 1; i < s; i++) {
        d = firstDataSources().get(i);
        if (d.getMinValue() < ret) {
          ret = d.getMinValue();
        }
      }
      return ret;
    }
    return ret;
  }

  /**
   * Like getFirstMinValue, over the sources' stack minima.
   */
  protected double getFirstMinValueStack() {
    ChartDataSource d = firstDataSources().get(0);
    double ret = 0.0;
    int s = firstDataSources().size();
    if (s > 0) {
      d = null;
      d = firstDataSources().get(0);
      ret = d.getMinValueStack();
      for (int i = 1; i < s; i++) {
        d = firstDataSources().get(i);
        if (d.getMinValueStack() < ret) {
          ret = d.getMinValueStack();
        }
      }
      return ret;
    }
    return ret;
  }

  
  /**
   * Smallest min value over the second group, or 0 when it is empty.
   */
  protected double getSecMinValue() {
    ChartDataSource d = null;
    double ret = 0.0;
    int s = secDataSources().size();
    if (s > 0) {
      d = secDataSources().get(0);
      ret = d.getMinValue();
      for (int i = 1; i < s; i++) {
        d = secDataSources().get(i);
        if (d.getMinValue() < ret) {
          ret = d.getMinValue();
        }
      }
      return ret;
    }
    return ret;
  }

  /**
   * Largest max value over the first group; same non-empty precondition as getFirstMinValue.
   */
  protected double getFirstMaxValue() {
    ChartDataSource d = firstDataSources().get(0);
    double ret = 0.0;
    int s = firstDataSources().size();
    if (s > 0) {
      d = null;
      d = firstDataSources().get(0);
      ret = d.getMaxValue();
      for (int i = 1; i < s; i++) {
        d = firstDataSources().get(i);
        if (d.getMaxValue() > ret) {
          ret = d.getMaxValue();
        }
      }
      return ret;
    }
    return ret;
  }

  /**
   * Like getFirstMaxValue, over the sources' stack maxima.
   */
  protected double getFirstMaxValueStack() {
    ChartDataSource d = firstDataSources().get(0);
    double ret = 0.0;
    int s = firstDataSources().size();
    if (s > 0) {
      d = null;
      d = firstDataSources().get(0);
      ret = d.getMaxValueStack();
      for (int i = 1; i < s; i++) {
        d = firstDataSources().get(i);
        if (d.getMaxValueStack() > ret) {
          ret = d.getMaxValueStack();
        }
      }
      return ret;
    }
    return ret;
  }

  /**
   * Largest max value over the second group; drawGrid calls it only when that group has sources.
   */
  protected double getSecMaxValue() {
    ChartDataSource d = secDataSources().get(0);
    double ret = 0.0;
    int s = secDataSources().size();
    if (s > 0) {
      d = null;
      d = secDataSources().get(0);
      ret = d.getMaxValue();
      for (int i = 1; i < s; i++) {
        d = secDataSources().get(i);
        if (d.getMaxValue() > ret) {
          ret = d.getMaxValue();
        }
      }
      return ret;
    }
    return ret;
  }
  
  /**
   * Earliest start time in seconds over all sources. A zero from the first source is replaced by
   * the current time plus 99999999 seconds so any later positive start wins, and zeros from other
   * sources are skipped. Returns 0 with no sources.
   */
  protected int getMinTime() {
    ChartDataSource d = null;
    int ret = 0;
    int s = dataSources().size();
    if (s > 0) {
      d = dataSources().get(0);
      ret = d.getMinTime();
      if (ret == 0) {
        ret = (int) (System.currentTimeMillis() / 1000)
                + 99999999;
      }
      for (int i = 1; i < s; i++) {
        d = dataSources().get(i);
        if ( (d.getMinTime() < ret) && (d.getMinTime() > 0)) {
          ret = d.getMinTime();
        }
      }
      return ret;
    }
    return ret;
  }

  /**
   * Latest end time over all sources; it reads element 0 first, so the list must not be empty.
   */
  protected int getMaxTime() {
    ChartDataSource d = dataSources().get(0);
    int ret = 0;
    int s = dataSources().size();
    if (s > 0) {
      d = null;
      d = dataSources().get(0);
      ret = d.getMaxTime();
      for (int i = 1; i < s; i++) {
        d = dataSources().get(i);
        if (d.getMaxTime() > ret) {
          ret = d.getMaxTime();
        }
      }
      return ret;
    }
    return ret;
  }

  /**
   * Paints the empty chart: white background, both axes from the plot origin, and the no-data text
   * starting at the plot centre.
   */
  public void drawNoData(Graphics2D g) {
    g.setStroke(new BasicStroke(3.0F));
    g.setColor(Color.white);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(Color.black);
    drawRelLine(g, 0, 0, CX, 0);
    drawRelLine(g, 0, 0, 0, CY);
    g.setColor(Color.darkGray);
    g.setColor(Color.red);
    g.drawString(res.getString("keine_daten"), rX(PX + CX / 2), rY(PY + CY / 2));
  }

  /**
   * Base-10 logarithm, used to pick the axis step size.
   */
  protected double log(double v) {
    return Math.log(v) / Math.log(10);
  }

  /**
   * Unlike the other constructor, this one registers the mouse and resize listeners; imageName
   * stays null here.
   */
  public Chart() {
    mediumColor = new MediumColor();
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    numberFormat.setGroupingUsed(false);
    numberFormat.setMaximumFractionDigits(4);
  }
  private void jbInit() throws Exception {
    this.setEnabled(true);
    this.addMouseMotionListener(new Chart_this_mouseMotionAdapter(this));
    this.addComponentListener(new Chart_this_componentAdapter(this));
  }

  /**
   * Writes the image to imageName after each resize when a name is set; failures are only printed.
   */
  void this_componentResized(ComponentEvent e) {
    try {
      if (imageName != null) {
        store();
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Converts the pointer to a time and value for the tooltip, using the axis mapping stored by the
   * last paint. x is taken relative to the time axis start and scaled by the time window: axis
   * start 80, width 680, window 3600 s and x 420 give 1800 s after the start. Positions left of
   * the axis are ignored, and past the right end the stored width is widened to that offset. The
   * value comes from the pixel height above the x-axis, using the left axis when its range is set,
   * else the right one.
   */
  public void this_mouseMoved(MouseEvent e) {
    int delta = e.getX() - posTimeStart;
    if (delta >= 0) {
      if (posTimeRange < delta) {
        posTimeRange = delta;
      }
      int time = (int) ( ( (double) delta / (double) (posTimeRange)) * realTimeRange) +
          realTimeStart;
      double range = rY(PY) - rY(CY + PY);
      double v = rY(PY) - e.getY();
      double value = 0.0;
      if (firstRange > 0.0) {
        value = (v / range) * firstRange + startFirstY;
      }
      else if (secRange > 0.0){
        value = (v / range) * secRange + startSecY;
      }
      setToolTipText("<HTML>" + DateTool.getTimeString("dd.MM.yyyy HH:mm", time) +
                     "<BR>Wert: " + numberFormat.format(value) + "</HTML>");
      if(listener != null) {
        // The listener gets the time in milliseconds and always 0.0 as value.
        listener.currentChartValue(time*1000L,0.0);
      }
    }
  }

  /**
   * Printing does nothing for this chart.
   */
  @Override
  public void print() {    
  }
  
  /**
   * Draws a line in coordinates relative to the plot origin at PX, PY.
   */
  public void drawRelLine(Graphics2D g, double x1, double y1, double x2,
                          double y2) {
    g.drawLine(rX(PX + x1), rY(PY + y1), rX(PX + x2), rY(PY + y2));
  }

  /**
   * Returns the fixed text NO TITLE.
   */
  @Override
  public String getTitle() {
    return "NO TITLE";
  }

  /**
   * Ignores the title and prints the current stack trace.
   */
  @Override
  public void setTitle(String title) {
    Thread.dumpStack();  
  }

}
