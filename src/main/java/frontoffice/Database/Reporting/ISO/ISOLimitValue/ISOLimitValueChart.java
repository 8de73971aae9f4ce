/*
 * Builds a JFreeChart step chart of one object's time values for a limit-value report and hosts it
 * in a Swing panel. The constructor reads the value list and interval from an
 * ISOLimitValueChartSource. createChart then turns the list into a single time series, fixes the
 * date axis to the source's report window and sets the value axis to a range that fits both the
 * data and the limit. It also draws the limit as a dashed horizontal marker. The finished chart is
 * kept in jfreechart, so callers can render it through getChart or getJFreeChart.
 */
package frontoffice.Database.Reporting.ISO.ISOLimitValue;

import frontoffice.Util.Check;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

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

public class ISOLimitValueChart extends JPanel {

	private static final long serialVersionUID = 4405883843825114978L;
	JFreeChart jfreechart = null;
	JPanel chartpanel = null;
	XYPlot plot = null;
	ArrayList<TimeValue> myList = null;
	ISOLimitValueChartSource isoLimitValueSource = null;
	long from = 0;
	long till = 0;
	Font font = new Font("SansSerif ", Font.BOLD, 12);
	String intervall = null;
	int maxLength = 0;
	double min = Double.MAX_VALUE;
	double max = 0;

	/**
	 * Exceptions from the source's list are printed and not rethrown. createChart must run before
	 * the ChartPanel is built, because createChart is what assigns jfreechart.
	 */
	public ISOLimitValueChart(ISOLimitValueChartSource isoLimitValueSource) {
		this.isoLimitValueSource = isoLimitValueSource;
		try {
			this.myList = isoLimitValueSource.list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		intervall = isoLimitValueSource.getIntervall();
		this.createChart();
		chartpanel = new ChartPanel(jfreechart);
		add(chartpanel, BorderLayout.CENTER);
	}

	/**
	 * Converts the source values into one series, styles the plot and returns the chart, also
	 * storing the chart and its plot in the fields jfreechart and plot.
	 */
	private JFreeChart createChart() {
		String yLabel = isoLimitValueSource.getYLabel();
		// A null custom label falls back to the source's unit text, which joins the unit and the
		// period caption, e.g. "kW / 15min".
		if (yLabel == null) {
			yLabel = isoLimitValueSource.getUnit();
		}
		
		TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();

		TimeSeries timeseries = null;

		timeseries = new TimeSeries(isoLimitValueSource.getName());
		int i = 0;
		// Starts at the limit value and is raised by any larger sample, so the value axis set
		// below covers both the limit line and the highest point.
		double maxValue = isoLimitValueSource.getMaxValue();
		TimeValue t;
		for (Iterator<TimeValue> iter = myList.iterator(); iter.hasNext();) {
			i++;
			t = iter.next();
			try {
				// Hole values are stored with a null y value, so the time stamp stays in the
				// series but no point is plotted there. addOrUpdate replaces an earlier entry with
				// the same millisecond.
				if (t.isholeValue()) {
					timeseries.addOrUpdate(new FixedMillisecond(new Date(t
							.getTime())), null);
				} else {
					timeseries.addOrUpdate(new FixedMillisecond(new Date(t
							.getTime())), t.getValue());
					if (t.getValue() > maxValue) {
						maxValue = t.getValue();
					}
				}

			} catch (Exception ex) {
				// A bad entry is printed and skipped, and the remaining values are still added.
				ex.printStackTrace();
			}
		}
		
		timeseriescollection.addSeries(timeseries);
		jfreechart = ChartFactory.createTimeSeriesChart("", "", yLabel,
				timeseriescollection, true, true, false);
		plot = (XYPlot) jfreechart.getPlot();

		// Automatic range is off so the x axis always spans the report window, even where data is
		// missing. The end is pulled back 1000 ms, e.g. a till time of midnight ends the axis at
		// 23:59:59 the day before.
		DateAxis dateAxis = new DateAxis();
		dateAxis.setAutoRange(false);
		dateAxis.setRange(new Date(isoLimitValueSource.getFrom()), new Date(
				isoLimitValueSource.getTill() - 1000));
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
		// The step renderer holds each value level until the next sample. Series 0, the only
		// series, is drawn as a 2 pixel line in dark red.
		XYStepRenderer renderer = new XYStepRenderer();
		renderer.setSeriesStroke(0, new BasicStroke(2F));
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
		// Adds 7% headroom above the larger of the limit and the data peak, e.g. a limit of 100
		// and a peak of 120 give a range of 0 to 128.4.
		rangeAxis.setRange(0.0D, maxValue * 1.07D);

		// The marker caption comes from the report parameter MAX_NAME, and "Grenzwert" is used
		// when that is empty.
		String maxName = isoLimitValueSource.getReport().getPara("MAX_NAME");
		if (Check.isEmpty(maxName)) {
			maxName = "Grenzwert";
		}

		// The marker is placed at the limit as read from the source, not at the raised maxValue.
		// It is a red dashed line with 6 unit dashes and gaps, labelled with the caption, the
		// formatted value and the unit text at its top left.
		Marker maxMarker = new ValueMarker(isoLimitValueSource.getMaxValue());
		maxMarker.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		maxMarker.setPaint(Color.red);
		maxMarker.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND, 1.0f, new float[] { 6.0f, 6.0f }, 0.0f));

		maxMarker.setLabel(maxName + ": "
				+ FOFormat.formatNumber(isoLimitValueSource.getMaxValue()) + " "
				+ isoLimitValueSource.getUnit());
		maxMarker.setLabelFont(new java.awt.Font("SansSerif", Font.BOLD, 12));
		maxMarker.setLabelPaint(Color.black);
		maxMarker.setLabelAnchor(RectangleAnchor.TOP_LEFT);
		maxMarker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
		plot.addRangeMarker(maxMarker);

		Font font2 = new Font("SansSerif ", Font.BOLD, 10);
		// Set size if maxlength > 20
		if (maxLength > 20) {
			plot.getDomainAxis().setTickLabelFont(font2);
		} else {
			plot.getDomainAxis().setTickLabelFont(font);
		}

		plot.getRangeAxis().setTickLabelFont(font);
		plot.getRangeAxis().setLabelPaint(Color.black);
		plot.getDomainAxis().setLabelPaint(Color.black);

		renderer.setDefaultItemLabelFont(font);
		renderer.setDefaultLegendTextFont(font);
		renderer.setDefaultItemLabelFont(font);
		return jfreechart;
	}

	/**
	 * Renders the stored chart as an image of w by h pixels.
	 */
	public BufferedImage getChart(int w, int h) {
		BufferedImage img = jfreechart.createBufferedImage(w, h);
		return img;
	}

	public JFreeChart getJFreeChart() {
		return jfreechart;
	}

}
