/*
 * Draws a cumulative progression as a stepped time-series chart inside a Swing panel, with a
 * dashed red line at a limit value. The constructor pulls the points, interval word, labels, date
 * format, axis window and limit from an ISOProgressionChartSource, then builds the JFreeChart once
 * and wraps it in a ChartPanel, so later changes to the source do not reach the chart. getChart
 * renders the same chart to an image, and getJFreeChart hands out the live object, so the source
 * must be fully populated before construction.
 */
package frontoffice.Database.Reporting.ISO.ISOProgression;

import frontoffice.Util.Check;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.chart.ui.LengthAdjustmentType;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class ISOProgressionChart extends JPanel
{
    /**
     * Built by createChart during construction; getChart and getJFreeChart rely on it being set.
     */
    JFreeChart jfreechart = null;
    JPanel chartpanel = null;
    XYPlot plot = null;
    ArrayList<TimeValue> myList = null;
    ISOProgressionChartSource isoProgressionSource = null;
    long from = 0;
    long till = 0;
    Font      font              = new Font("SansSerif ", Font.BOLD , 12);
    String    intervall         = null;
    /**
     * Read by createChart: above 20 the date-axis tick labels drop to a 10pt font, otherwise they
     * stay at 12pt.
     */
    int    maxLength            = 0;
    double    min               = Double.MAX_VALUE;
    double    max               = 0;

    private static final long serialVersionUID = 4405883843825114978L;
    
    public ISOProgressionChart(ISOProgressionChartSource isoProgressionSource)
    {   
        this.isoProgressionSource = isoProgressionSource;
        try
        {
            // A failing list() is only logged, and construction continues with whatever myList
            // holds.
            myList = isoProgressionSource.list();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        this.intervall = isoProgressionSource.getIntervall();
        // createChart must run before the ChartPanel is made, because the panel wraps the
        // jfreechart field it fills.
        createChart();
        chartpanel = new ChartPanel(jfreechart);
        add(chartpanel, BorderLayout.CENTER);
    }
    
    private JFreeChart createChart()
    {
        String yLabel = isoProgressionSource.getYLabel();
        // getYLabel returns null when the report has no Y-label parameter; the fallback is the
        // unit with its interval, for example "kWh / Monat".
        if (yLabel == null)
        {
            yLabel = isoProgressionSource.getUnit();
        }
        
        TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();
        TimeSeries           timeseries           = null;

        timeseries           = new TimeSeries(isoProgressionSource.getName());
        int i = 0;
        // The axis top starts from the limit value, so the limit marker stays visible even when
        // every data point lies below it.
        double maxValue = isoProgressionSource.getMaxValue();
        for (TimeValue t : myList)
        {
            i++;
            try
            {
                // Hole values are added as null so the renderer leaves a gap instead of drawing a
                // zero.
                if (t.isholeValue())
                {
                    timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), null);
                }
                else
                {
                    // addOrUpdate replaces any point at the same millisecond, so duplicate
                    // timestamps keep the last value. An exception is logged and skips only that
                    // point.
                    timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), t.getValue());
                    if (t.getValue() > maxValue) maxValue = t.getValue();
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        timeseriescollection.addSeries(timeseries);

        // Empty title and time-axis label; legend and tooltips on, URLs off. The legend shows the
        // series name taken from the source.
        jfreechart = ChartFactory.createTimeSeriesChart("", "", yLabel, timeseriescollection, true, true, false);
        plot = (XYPlot)jfreechart.getPlot();

        // A new date axis replaces the default one so the tick format can come from the source,
        // such as "MMM" for year reports or "dd" for month reports.
        DateAxis dateAxis = new DateAxis();
        dateAxis.setDateFormatOverride(new SimpleDateFormat(isoProgressionSource.getDateFormat()));
        dateAxis.setAutoRange(false);
        // The upper bound is one second before the report end, so the axis stops inside the report
        // window rather than at the start of the following period.
        dateAxis.setRange(new Date(isoProgressionSource.getFrom()), new Date(isoProgressionSource.getTill()-1000));
        plot.setDomainAxis(dateAxis);
        jfreechart.setBackgroundPaint(Color.white);
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(Color.black);
        plot.setDomainGridlinesVisible(false);
        plot.setRangeGridlinePaint(Color.black);
        plot.setRangeGridlinesVisible(false);
        plot.setDomainCrosshairVisible(false);
        plot.setDomainMinorGridlinesVisible(false);
        plot.setDomainZeroBaselineVisible(false);
        plot.setOutlineVisible(false);
        plot.setDomainGridlinePaint(Color.black);
        plot.setRangeGridlinePaint(Color.black);
        plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);
        plot.setRangeZeroBaselineVisible(true);
        
        // Step rendering holds each running total flat until the next sample, which matches totals
        // that change only at sample times.
        XYStepRenderer renderer = new XYStepRenderer();
        renderer.setSeriesStroke(0, new BasicStroke(2.0F));
        
        Color c = new Color(149, 36, 46);

        renderer.setSeriesPaint(0, c);

        plot.setRenderer(renderer);
        
        Font font = new Font("Arial", Font.BOLD, 12);
        plot.getRangeAxis().setLabelFont(font);
        plot.getRangeAxis().setTickLabelFont(font);
        plot.getRangeAxis().setTickLabelPaint(Color.black);
        plot.getDomainAxis().setLabelFont(font);
        plot.getDomainAxis().setTickLabelFont(font);
        plot.getDomainAxis().setTickLabelPaint(Color.black);

        plot.setBackgroundPaint(Color.white);
        
        plot.getDomainAxis().setLabelFont(font);
        plot.getRangeAxis().setLabelFont(font);
        
        ValueAxis rangeAxis = plot.getRangeAxis();
        rangeAxis.setAutoRange(false);
        // Leaves 7% headroom above the larger of the data peak and the limit. For example, a peak
        // of 1000 gives an axis from 0 to 1070, which leaves room for the marker label.
        rangeAxis.setRange(0, maxValue * 1.07);

        String maxName = isoProgressionSource.getReport().getPara("MAX_NAME"); 
        // The marker label falls back to the German default when the report sets no MAX_NAME
        // parameter.
        if (Check.isEmpty(maxName)) maxName = "Genehmigungswert"; 
        // Uses the raw limit from the source, not maxValue, which the data may have raised.
        Marker maxMarker = new ValueMarker(isoProgressionSource.getMaxValue());
        maxMarker.setLabelOffsetType(LengthAdjustmentType.EXPAND);
        
        maxMarker.setPaint(Color.red);
        // Dashed pattern: 6 units drawn, then 6 units blank.
        maxMarker.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {6.0f, 6.0f}, 0.0f));
        // getUnit already includes the interval, so the label reads name, formatted limit, unit
        // and interval.
        maxMarker.setLabel(maxName+": "+FOFormat.formatNumber(isoProgressionSource.getMaxValue())+" "+isoProgressionSource.getUnit());
        maxMarker.setLabelFont(new Font("SansSerif", Font.BOLD, 12));
        maxMarker.setLabelPaint(Color.black);
        // Places the label above the line at its left end.
        maxMarker.setLabelAnchor   (RectangleAnchor.TOP_LEFT);
        maxMarker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
        plot.addRangeMarker(maxMarker);

        Font font2 = new Font("SansSerif ", Font.BOLD , 10);
        if (maxLength > 20)
            plot.getDomainAxis().setTickLabelFont(font2);
        else
            plot.getDomainAxis().setTickLabelFont(font);
        
        plot.getRangeAxis().setTickLabelFont(font);
        plot.getRangeAxis().setLabelPaint(Color.black);
        plot.getDomainAxis().setLabelPaint(Color.black);
        renderer.setDefaultItemLabelFont(font);
        renderer.setDefaultLegendTextFont(font);
        renderer.setDefaultItemLabelFont(font);
  
        return jfreechart;        
    }
    
    /**
     * Renders the already built chart at w by h pixels, independently of the panel's size. Each
     * call creates a new image.
     */
    public BufferedImage getChart(int w, int h)
    {
        BufferedImage img = jfreechart.createBufferedImage(w, h );
        return img;
    } 

    public JFreeChart getJFreeChart()
    {
        return jfreechart;
    }
}
