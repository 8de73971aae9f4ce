/*
 * Swing panel that draws a JFreeChart line chart comparing the two value series held by an
 * ISOCompareTwoChartSource, each on its own range axis. The constructor builds the first dataset
 * from dataLists index 0, then createChart builds the chart and, inside it, the second dataset
 * from index 1 bound to the second axis. getText turns the small integer each TimeValue carries
 * after the source's roundLists into a category label, choosing by period and time type. maxLength
 * is shared by both dataset builders and decides the tick font in createChart. getChart renders
 * the finished chart to an image, and getJFreeChart hands out the chart itself.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareTwo;

import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Line chart comparing the values of two objects on two range axes.
 */
public class ISOCompareTwoChart
  extends JPanel
{

  private static final long serialVersionUID = 4405883843825114978L;
  JFreeChart jfreechart = null;
  JPanel chartpanel = null;
  ArrayList<ISOCompareTwoChartBean> myList = null;
  ISOCompareTwoChartSource isoBarChartSource = null;
  long from = 0;
  long till = 0;

  /**
   * A 12-point bold font used for axis ticks and labels; the 10-point font2 in createChart
   * replaces it on the domain axis when maxLength exceeds 20.
   */
  Font font = new Font("SansSerif ", Font.BOLD, 12);

  String intervall = null;
  /**
   * Length of the longer value list, raised by createDataset and createDataset2; createChart reads
   * it only after both have run.
   */
  int maxLength = 0;

  /**
   * Running extremes of the first list (min1, max1) and of the second list (min2, max2), updated
   * while each dataset is filled.
   */
  double min1 = Double.MAX_VALUE;
  double max1 = Double.MIN_VALUE;
  double min2 = Double.MAX_VALUE;
  double max2 = Double.MIN_VALUE;

  public ISOCompareTwoChart(ISOCompareTwoChartSource isoBarChartSource)
  {
    this.isoBarChartSource = isoBarChartSource;
    try
    {
      // A failure here is printed and construction goes on; the chart is built from the source's
      // dataLists, not from myList.
      myList = isoBarChartSource.createList();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    intervall = MeasurePos.getPeriodName(isoBarChartSource.getPeriod());

    // The first dataset must exist before createChart, which builds the second one internally and
    // then picks fonts from the maxLength both have set.
    CategoryDataset dataset = createDataset();
    this.createChart(dataset);

    chartpanel = new ChartPanel(jfreechart);
    this.add(chartpanel, BorderLayout.CENTER);
  }

  /**
   * Returns the dataset of the first object.
   * 
   * @return The dataset.
   */
  private CategoryDataset createDataset()
  {

    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    // row keys...
    String series = null;
    // Index 0 holds the source's object1, which is the report's second user object when axes are
    // switched. The category key is the label from getText, so two values with the same label in
    // one series overwrite each other in DefaultCategoryDataset.
    ArrayList<TimeValue> list = isoBarChartSource.dataLists().get(0);
    series = isoBarChartSource.getName(0);
    if (this.maxLength < list.size()) this.maxLength = list.size();
    for (TimeValue t : list)
    {
      dataset.addValue(t.getCorrectedValue(), series,
          this.getText((int) t.getTime()));
      if (t.getCorrectedValue() < min1) min1 = t.getCorrectedValue();
      if (t.getCorrectedValue() > max1) max1 = t.getCorrectedValue();
    }
    return dataset;
  }

  /**
   * Returns the dataset of the second object.
   * 
   * @return The dataset.
   */
  private CategoryDataset createDataset2()
  {

    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    // row keys...
    String series = null;
    // Works like createDataset but for list index 1, whose series createChart binds to the second
    // range axis.
    ArrayList<TimeValue> list = isoBarChartSource.dataLists().get(1);
    series = isoBarChartSource.getName(1);
    if (this.maxLength < list.size()) this.maxLength = list.size();
    for (TimeValue t : list)
    {
      dataset.addValue(t.getCorrectedValue(), series,
          this.getText((int) t.getTime()));
      if (t.getCorrectedValue() < min2) min2 = t.getCorrectedValue();
      if (t.getCorrectedValue() > max2) max2 = t.getCorrectedValue();
    }
    return dataset;
  }

  public String getText(int time)
  {
    // When the period matches no branch below, the plain number is the label; for example hour 14
    // gives "14".
    String ret = time + "";
    Calendar c = Calendar.getInstance();
    int timeType = isoBarChartSource.getTimeType();

    // This matches the weekday branch of ISOCompareTwoChartSource.roundLists, which stores
    // Calendar.DAY_OF_WEEK (1 = Sunday .. 7 = Saturday). Setting that field on the current date
    // and formatting with EEE yields the short weekday name.
    if (isoBarChartSource.getPeriod() == 86400
        && (timeType == 6 || timeType == 2))
    {
      c.set(Calendar.DAY_OF_WEEK, time);
      ret = DateTool.getTimeString("EEE", c.getTime());
    }
    else if (isoBarChartSource.getPeriod()==604800)
    {
      c.set(Calendar.WEEK_OF_YEAR, time);
      // The label is "KW " followed by the week of year given as time.
      ret = "KW "+DateTool.getTimeString("ww", c.getTime());
    }
    else if (isoBarChartSource.getPeriod()==2592000)
    {
      // Day 1 is set first so that moving to a shorter month cannot roll over; day 31 combined
      // with MONTH 1 would otherwise land in the month after. time is the 0-based month stored by
      // roundLists.
      c.set(Calendar.DAY_OF_MONTH, 1);
      c.set(Calendar.MONTH, time);
      ret = DateTool.getTimeString("MMM", c.getTime());
    }

    return ret;
  }

  public BufferedImage getChart(int w, int h)
  {
    // Renders the chart built in the constructor at w by h pixels.
    BufferedImage img = jfreechart.createBufferedImage(w, h);
    return img;
  }

  /**
   * Creates a chart.
   * 
   * @param dataset  the dataset.
   * 
   * @return The chart.
   */
  private JFreeChart createChart(CategoryDataset dataset)
  {

    // create the chart...
    jfreechart = ChartFactory.createLineChart(null, // chart
                                              intervall, isoBarChartSource
                                                  .getUnit1(), dataset,
                                              PlotOrientation.VERTICAL, true, true, false);
    // createLineChart above receives no title, the period name as the category axis label and the
    // first unit as the value axis label, with legend and tooltips on and no URLs. The result is
    // kept in jfreechart for getChart and getJFreeChart.
    jfreechart.setBackgroundPaint(Color.white);

    // NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...
    CategoryPlot plot = (CategoryPlot) jfreechart.getPlot();
    plot.setBackgroundPaint(Color.white);
    plot.setDomainGridlinePaint(Color.white);
    plot.setRangeGridlinePaint(Color.white);
    plot.setRangeGridlinePaint(Color.white);
    plot.setBackgroundPaint(Color.white);
    plot.setAxisOffset(new RectangleInsets(0, 0, 0, 0));
    plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
    plot.setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);

    // Building dataset2 here also raises maxLength, which the font choice further down depends on.
    // Using index 1 for the axis, the dataset and the mapping ties the second object's series to
    // its own unit axis.
    CategoryDataset dataset2 = createDataset2();
    ValueAxis axis2 = new NumberAxis(isoBarChartSource.getUnit2());
    plot.setRangeAxis(1, axis2); // set second axis
    plot.setDataset(1, dataset2); // set second dataset
    plot.mapDatasetToRangeAxis(1, 1); // map second dataset to second axis

    LineAndShapeRenderer renderer1 = new LineAndShapeRenderer();
    LineAndShapeRenderer renderer2 = new LineAndShapeRenderer();

    // Each dataset gets its own renderer, so series 0 of each can take its object's color; only
    // renderer1 sets an outline paint and fill-paint use.
    plot.setRenderer(0, renderer1); // renderer for series1
    plot.setRenderer(1, renderer2); // renderer for series2

    renderer1.setSeriesPaint(0, isoBarChartSource.getColor(0));
    renderer1.setSeriesOutlineStroke(0, new BasicStroke(5));
    renderer1.setSeriesStroke(0, new BasicStroke(3.0f));
    renderer1.setDrawOutlines(true);
    renderer1.setDefaultOutlinePaint(isoBarChartSource.getColor(0));
    renderer1.setUseFillPaint(true);

    renderer2.setSeriesPaint(0, isoBarChartSource.getColor(1));
    renderer2.setSeriesOutlineStroke(0, new BasicStroke(5));
    renderer2.setSeriesStroke(0, new BasicStroke(3.0f));
    renderer2.setDrawOutlines(true);

    // REVERSE draws dataset 1 first, so the first object's line lies on top wherever the two lines
    // cross.
    plot.setDatasetRenderingOrder(DatasetRenderingOrder.REVERSE);

    Font font2 = new Font("SansSerif ", Font.BOLD, 10);

    // With more than 20 categories, such as 31 day-of-month labels, the domain ticks switch to 10
    // points; 12 month labels keep the 12-point font.
    if (this.maxLength > 20)
    {
      plot.getDomainAxis().setTickLabelFont(font2);
      FODebug.p("maxLength:" + this.maxLength);
    }
    else plot.getDomainAxis().setTickLabelFont(font);

    plot.getDomainAxis().setLabelPaint(Color.black);
    plot.getRangeAxis().setTickLabelFont(font);
    // Each range axis label takes its series color, so the reader can tell which unit belongs to
    // which line.
    plot.getRangeAxis().setLabelPaint(isoBarChartSource.getColor(0));

    plot.getRangeAxis(1).setTickLabelFont(font);
    plot.getRangeAxis(1).setLabelPaint(isoBarChartSource.getColor(1));
    plot.getRangeAxis(1).setLabelFont(font);

    renderer1.setDefaultItemLabelFont(font);

    renderer1.setDefaultItemLabelFont(font);

    renderer1.setDefaultItemLabelFont(font);
    renderer2.setDefaultItemLabelFont(font);

    return jfreechart;
  }

  /**
   * @return jfree Chart
   */
  public JFreeChart getJFreeChart()
  {
    return jfreechart;
  }

}
