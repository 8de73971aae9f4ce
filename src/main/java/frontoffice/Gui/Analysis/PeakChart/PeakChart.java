/*
 * Draws peak values as a JFreeChart bar chart, with a second line dataset that plots the time of
 * day of each value on its own axis. The chart registers with a PeakChartSourceHandler. On each
 * change notification it rebuilds itself through clear, fills both datasets from the handler's
 * current data source, and then sets a title with the date range. The dialog's period type chooses
 * between day and month labels and column keys. The chart can also be saved as a JPEG, rendered to
 * an image, or printed.
 */
package frontoffice.Gui.Analysis.PeakChart;

import frontoffice.Util.DateTool;
import frontoffice.Util.DayValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.time.Minute;

public class PeakChart extends JPanel implements IChartSourceHandler {

	int NO_SUCH_PAGE = 1;
	int PAGE_EXISTS = NO_SUCH_PAGE - 1;

	private static final long serialVersionUID = -3858264809953145381L;

	protected ArrayList<Object> sourceObjectList = null;
	JFrame frame = null;
	PeakChartSourceHandler chartSourceHandler = null;
	JFreeChart jfreechart = null;
	CategoryPlot xyplot = null;
	/**
	 * Bar dataset for the peak values. Every createChart call reuses this same instance, so clear
	 * detaches it from the old plot instead of replacing it.
	 */
	DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	CustomBarRenderer3D renderer = null;
	BorderLayout borderLayout1 = new BorderLayout();
	String title = null;
	String xLabel = null;
	ChartPanel chartpanel = null;
	/**
	 * Line dataset for the time of each value, drawn against range axis 1. Each createChart call
	 * creates a new one.
	 */
	DefaultCategoryDataset dataset1 = null;
	PeakChartDialog dialog = null;

	/**
	 * createChart must run before the ChartPanel is built, because the panel wraps the jfreechart
	 * that createChart creates.
	 */
	public PeakChart(JFrame frame, PeakChartDialog dialog) {
		this.dialog = dialog;
		this.frame = frame;
		this.setLayout(borderLayout1);
		createChart();

		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new java.awt.Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		this.add(chartpanel, BorderLayout.CENTER);
	}

	/**
	 * Builds a new chart, renderer, plot setup and time axis into the fields. The constructor
	 * calls it, and clear calls it again, so the dialog's current period type is read each time.
	 */
	private void createChart() {
		if (dialog.getPeriodType() == PeakChartDialog.DAY) {
			title = new String("Tageshöchstwerte");
			xLabel = new String("Tag");
		} else {
			title = new String("Monatshöchstwerte");
			xLabel = new String("Monat");
		}
		jfreechart = ChartFactory.createBarChart(title, xLabel, "Wert", dataset, PlotOrientation.VERTICAL,
				false, true, false);
		xyplot = jfreechart.getCategoryPlot();
		renderer = new CustomBarRenderer3D();

		xyplot.setRenderer(renderer);
		renderer.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator());
		renderer.setDefaultItemLabelsVisible(true);
		renderer.setItemLabelAnchorOffset(2.0);
		renderer.setDefaultPositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
				TextAnchor.BOTTOM_CENTER));

		// second range axis shows the time of day at which the maximum occurred
		DateAxis rangeAxis = new DateAxis("Zeit des Maximums");
		rangeAxis.setAutoRange(false);
		// The axis runs from -3600000 ms to 86400000 ms, with 15 % margins at both ends.
		// Auto-range is off, so the whole day stays visible whatever the data.
		rangeAxis.setRange(new Date(-3600000L), new Date(24 * 3600000L));
		rangeAxis.setLowerMargin(0.15D);
		rangeAxis.setUpperMargin(0.15D);
		rangeAxis.setDateFormatOverride(new SimpleDateFormat("kk:mm"));
		xyplot.setRangeAxis(1, rangeAxis);

		LineAndShapeRenderer lineRenderer = new LineAndShapeRenderer();
		dataset1 = new DefaultCategoryDataset();

		xyplot.setRenderer(1, lineRenderer);
		xyplot.setDataset(1, dataset1);
		// Dataset 1 is bound to axis 1. FORWARD draws it after the bars, so the time line lies on
		// top of them.
		xyplot.mapDatasetToRangeAxis(1, 1);
		xyplot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
		lineRenderer.setSeriesPaint(0, Color.BLACK);
	}
	

	/**
	 * Refills both datasets from the source's current list. Each DayValue becomes one column, with
	 * its peak as a bar and its time of day as a point. Both datasets use the single series key
	 * "".
	 */
	public void addValues(PeakChartDataSource source) {
		ArrayList<DayValue> list = source.values();
		xyplot.getRangeAxis().setLabel(source.getYLable());
		
		dataset.clear();
		dataset1.clear();
		Calendar calDay = Calendar.getInstance();
		Calendar calTime = Calendar.getInstance();
		int day = 0;
		String cat = "";
		int col = 0;
		title = source.getTitle();
		Iterator<DayValue> it = list.iterator();
		while (it.hasNext()) {
			DayValue dayValue = it.next();
			String columnKey = "";
			// Day keys hold the day and month, so equal day numbers of different months stay
			// separate columns.
			if (dialog.getPeriodType() == PeakChartDialog.DAY) {
				calDay.setTimeInMillis(dayValue.getTime());
				// For 5 March the key is "5.3.". A later value with the same key, for example from
				// another year, overwrites the earlier one in the dataset instead of adding a
				// column.
				columnKey += calDay.get(Calendar.DAY_OF_MONTH) + "." + (calDay.get(Calendar.MONTH) + 1) + ".";
				day = calDay.get(Calendar.DAY_OF_WEEK);
				// The renderer gets each column's weekday as a Calendar constant; month mode
				// always passes MONDAY.
				renderer.set(col, day);

			} else {
				columnKey += new SimpleDateFormat("dd MMM").format(dayValue.getTime());
				renderer.set(col, Calendar.MONDAY);
				CategoryAxis domainAxis = xyplot.getDomainAxis();

				domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
			}
			dataset.addValue(dayValue.getMaxPower(), cat, columnKey);
			calTime.setTimeInMillis(dayValue.getTime());
			// Only the hour and minute are kept, placed on the axis's base day, so values from
			// different days share one 0 to 24 h scale.
			dataset1.addValue(time(calTime.get(Calendar.HOUR_OF_DAY), calTime.get(Calendar.MINUTE)), cat, columnKey);
			col++;
		}
	}

	// time of day mapped onto 1 January 1970, matching the range of the time axis
	private static Long time(int hour, int min) {
		// Minute takes its arguments as minute, hour, day, month, year.
		Minute m = new Minute(min, hour, 1, 1, 1970);
		return new Long(m.getFirstMillisecond());
	}

	/**
	 * Truncates toward zero to three decimals: 2.71828 becomes 2718 and then 2.718, and -1.2345
	 * becomes -1.234.
	 */
	public double r(double value) {
		int scaled = (int) (value * 1000);
		return scaled / 1000.0;
	}

	/**
	 * Rebuilds the whole chart rather than only its data. The old plot is removed as a listener of
	 * the shared bar dataset first, so later changes to that dataset no longer reach the discarded
	 * chart. The new renderer starts without any per-column weekdays.
	 */
	public void clear() {
		dataset.removeChangeListener(xyplot);
		createChart();
		this.remove(chartpanel);
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new java.awt.Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		this.add(chartpanel, BorderLayout.CENTER);
	}


	/**
	 * Saves at the panel's current size. Any failure is rethrown as a plain Exception whose
	 * message names the file.
	 */
	public void store(String imageName) throws Exception {
		try {
		ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, this.getWidth(), this.getHeight());
		} catch (Exception ex) {
			throw new Exception ("\nError: Image storing to '"+imageName+"' failed: "+ex.getMessage());
		}
	}

	public void setChartSourceHandler( PeakChartSourceHandler chartSourceHandler ) {
		this.chartSourceHandler = chartSourceHandler;
		// Registering makes the handler's set, clear and changeTime calls end in
		// chartSourceHandlerChanged.
		chartSourceHandler.addListener(this);
		
	}
	public void chartSourceHandlerChanged() {
		// Order matters here. clear builds an empty chart, addValues takes the title from the
		// source, and checkTime then writes that title with the date range onto the new chart.
		// Without a source, the chart keeps the period title from createChart.
		clear();
		PeakChartDataSource dataSource = chartSourceHandler.getChartDataSource();

		if ( dataSource != null ) {
			addValues(dataSource);
			checkTime();
		}
		
		this.validate();
		System.gc();		
	}

	public void checkTime() {
		String s="";
		// The handler reports 0 as the minimum time when it has no data, and in that case the
		// range suffix stays empty.
		if ( chartSourceHandler.getMinTime() > 0 ) {
			s=DateTool.getTimeString("dd.MM.yyyy", chartSourceHandler.getMinTime() ); 
			s+= " - "+DateTool.getTimeString("dd.MM.yyyy", chartSourceHandler.getMaxTime() );
		}
		
		jfreechart.setTitle(new TextTitle(title+" "+s, this.getFont())  );
	}

	/**
	 * Renders offscreen at the requested size, independent of the panel's size; PeakChartPanel
	 * uses it for the report image.
	 */
	public BufferedImage getChart(int w,int h) {
		BufferedImage img = jfreechart.createBufferedImage(w,h);
		return img;
	}
	public void print() {
		chartpanel.createChartPrintJob();
	}

}
