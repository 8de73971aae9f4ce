/*
 * Swing panel that draws a JFreeChart bar chart comparing an evaluation data source with a
 * comparison source. createChart builds a plot with two category datasets, each mapped to its own
 * domain axis, and both drawn by one layered bar renderer. addDataSources empties both datasets,
 * sets timestamps to the start of the hour or day, and writes the two series, plus their absolute
 * difference if asked, into both datasets. Dataset 0 is keyed by the evaluation labels and dataset
 * 1 by the comparison labels. clear rebuilds the chart and its ChartPanel, and store and print
 * export whatever chart is current.
 */
package frontoffice.Gui.Analysis.CompareChart;

import frontoffice.Gui.Analysis.BarChart.BarChartDataSource;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DayValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LayeredBarRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.util.SortOrder;
import org.jfree.data.category.DefaultCategoryDataset;

public class CompareBarChart extends JPanel {
	int NO_SUCH_PAGE = 1;
	int PAGE_EXISTS = 0;

	private static final long serialVersionUID = -3858264809953145381L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

	protected ArrayList<BarChartDataSource> dataSourceList = null;
	protected ArrayList<Object> sourceObjectList = null;
	BarChartDataSource barChartDataSource = null;

	JFreeChart jfreechart = null;
	CategoryPlot xyplot = null;
	/**
	 * Holds exactly two datasets after createChart, at plot indexes 0 and 1, filled by
	 * initSeries(2).
	 */
	ArrayList<DefaultCategoryDataset> datasets = null;
	LayeredBarRenderer lBRenderer = null;

	BorderLayout borderLayout1 = new BorderLayout();
	String title = null;
	String xLabel = null;
	ChartPanel chartpanel = null;

	boolean showOnlyName = false;
	/**
	 * Copied from the evaluation source; 1 gives hour labels, 2 gives weekday with day.month, 3
	 * gives day.month, and 4 gives month with year.
	 */
	int period;

	protected BarChartDataSource myDataSourceAusw = null;
	protected BarChartDataSource myDataSourceVergl = null;

	TimeChangeListener timeChangeListener = null;

	/**
	 * The chart must exist before the ChartPanel wraps it, which is why createChart runs first.
	 */
	public CompareBarChart() {
		this.setLayout(borderLayout1);
		createChart();

		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new java.awt.Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		this.add(chartpanel, BorderLayout.CENTER);
	}

	private void createChart() {

		datasets = new ArrayList<DefaultCategoryDataset>();
		// The chart starts with no dataset; initSeries attaches the real ones at the end of this
		// method.
		jfreechart = ChartFactory.createBarChart(title, xLabel, "", null, PlotOrientation.VERTICAL, true, true, false);

		xyplot = jfreechart.getCategoryPlot();

		lBRenderer = new LayeredBarRenderer();
		lBRenderer.setDrawBarOutline(false);
		xyplot.setRenderer(0, lBRenderer);
		// One renderer serves both dataset indexes, so a series has the same colour on both axes.
		xyplot.setRenderer(1, lBRenderer);
		// Rows are drawn from last to first, so series 0 is painted last and sits in front of the
		// layered bars.
		xyplot.setRowRenderingOrder(SortOrder.DESCENDING);

		GradientPaint gp0 = new GradientPaint(0.0f, 0.0f, Color.blue, 0.0f, 0.0f, new Color(0, 0, 64));
		GradientPaint gp1 = new GradientPaint(0.0f, 0.0f, Color.red, 0.0f, 0.0f, new Color(64, 0, 0));
		GradientPaint gp2 = new GradientPaint(0.0f, 0.0f, Color.green, 0.0f, 0.0f, new Color(0, 64, 0));

		// Series indexes follow the order in which addDataSources first adds each series name:
		// evaluation is blue, comparison is red and the difference is green.
		lBRenderer.setSeriesPaint(0, gp0);
		lBRenderer.setSeriesPaint(1, gp1);
		lBRenderer.setSeriesPaint(2, gp2);

		xyplot.getRenderer().setDefaultToolTipGenerator(new StandardCategoryToolTipGenerator());

		// A legend built from renderer 0 replaces the chart's default legend and sits at the
		// bottom with a 2-pixel margin.
		LegendTitle legend1 = new LegendTitle(xyplot.getRenderer(0));
		legend1.setMargin(new RectangleInsets(2, 2, 2, 2));
		legend1.setPosition(RectangleEdge.BOTTOM);
		jfreechart.removeLegend();
		jfreechart.addLegend(legend1);

		initSeries(2);
	}

	/**
	 * Both sources must be non-null. The evaluation source is recorded in the data source and
	 * source object lists before the emptiness checks, so it is recorded even when it has no
	 * values.
	 */
	public void addDataSources(BarChartDataSource cAusw, BarChartDataSource cVergl, boolean showDiff) {
		myDataSourceAusw = cAusw;
		myDataSourceVergl = cVergl;

		invalidate();
		period = cAusw.getPeriod();
		dataSourcesBar().add(cAusw);
		addSourceObject(cAusw);
		barChartDataSource = cAusw;

		ArrayList<DayValue> listAusw = cAusw.values();
		ArrayList<DayValue> listVergl = cVergl.values();

		String s1 = res.getString("keinedaten");
		if (listAusw.size() == 0)
			xyplot.getDomainAxis(0).setLabel(s1);
		if (listVergl.size() == 0)
			xyplot.getDomainAxis(1).setLabel(s1);

		// When both lists are empty the method returns before the datasets are emptied and before
		// validate runs.
		if (listAusw.size() == 0 && listVergl.size() == 0)
			return;

		Calendar ca = Calendar.getInstance();
		int col = 0;
		title = cAusw.getTitle();

		String nameAusw = cAusw.getName();
		String nameVergl = cAusw.getName();
		String nameDiff = res.getString("differenz");

		// Only type 1 gets the evaluation and comparison suffixes from the resource bundle on its
		// series names.
		if (cAusw.getType() == 1) {
			double sum = 0;
			for (DayValue tv : listAusw)
				sum += tv.getWork();
			nameAusw = nameAusw + " - " + res.getString("auswertung");
			nameVergl = nameVergl + " - " + res.getString("vergleich");
		}

		String columnKey = "";
		String columnKey2 = "";

		CategoryAxis rangeAxis1 = xyplot.getDomainAxis(0);
		rangeAxis1.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		CategoryAxis rangeAxis2 = xyplot.getDomainAxis(1);
		rangeAxis2.setCategoryLabelPositions(CategoryLabelPositions.UP_45);

		// Label font shrinks with the number of values: more than 45 gives bold 9, 32 to 45 gives
		// bold 10, and 31 or fewer gives plain 12.
		if (listAusw.size() > 45) {
			rangeAxis1.setTickLabelFont(new Font("SansSerif", Font.BOLD, 9));
			rangeAxis2.setTickLabelFont(new Font("SansSerif", Font.BOLD, 9));
		} else if (listAusw.size() > 31) {
			rangeAxis1.setTickLabelFont(new Font("SansSerif", Font.BOLD, 10));
			rangeAxis2.setTickLabelFont(new Font("SansSerif", Font.BOLD, 10));
		} else {
			rangeAxis1.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 12));
			rangeAxis2.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 12));
		}

		xyplot.getRangeAxis(0).setLabel(cAusw.getYLable());

		// Removes column 0 once per existing column, because the indexes shift after each removal;
		// the datasets are left with no columns, but their series keys stay.
		for (DefaultCategoryDataset d : datasets) {
			int iend = d.getColumnCount();
			for (int i = 0; i < iend; i++)
				d.removeColumn(d.getColumnKey(0));
		}

		// Except for the hourly period, each entry's hour and minute are set to zero so the
		// day-based labels come from the start of the day.
		if (period != 1) {
			Calendar c = Calendar.getInstance();
			for (DayValue tv : listAusw) {
				c.setTimeInMillis(tv.getTime());
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				tv.setTime(c.getTimeInMillis());
			}
			for (DayValue tv : listVergl) {
				c.setTimeInMillis(tv.getTime());
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				tv.setTime(c.getTimeInMillis());
			}
		}

		// Offset between the first evaluation entry and the first comparison entry. If the
		// comparison list runs out, entry i gets time m minus this offset and zero work; with a
		// 7-day offset, an evaluation time m is paired with m minus 7 days.
		long diffTime = 0;
		if (listAusw.size() > 0 && listVergl.size() > 0) {
			diffTime = listAusw.get(0).getTime() - listVergl.get(0).getTime();
		}

		// Werte in Datamodel schreiben
		for (int i = 0; i < listAusw.size(); i++) {
			DayValue tv = listAusw.get(i);
			long m = tv.getTime();

			DayValue tv2;
			if (i < listVergl.size()) {
				tv2 = listVergl.get(i);
			} else {
				tv2 = new DayValue(m - diffTime, 0, 0, 0, 0, 0);
			}
			long m2 = tv2.getTime();

			// Entries with a time of 0 or less add no column.
			if (m > 0) {
				ca.setTimeInMillis(m);

				if (period == 1) {
					if (listAusw.size() <= 24) { // nur Stunden-Achse anzeigen
						// One hour (3600000 ms) is added before formatting, so an entry at 13:00
						// is labelled "14h".
						columnKey = new SimpleDateFormat("HH").format((m + 3600000)) + "h";
						columnKey2 = new SimpleDateFormat("HH").format((m2 + 3600000)) + "h";
					} else { // volles Datum anzeigen
						columnKey = new SimpleDateFormat("dd.MM HH:00").format((m + 3600000));
						columnKey2 = new SimpleDateFormat("dd.MM HH:00").format((m2 + 3600000));
					}
				} else if (period == 2) {
					columnKey = new SimpleDateFormat("E dd.MM").format(m);
					columnKey2 = new SimpleDateFormat("E dd.MM").format(m2);
				} else if (period == 3) {
					if (ca.get(Calendar.DAY_OF_MONTH) == 1 && ca.get(Calendar.HOUR_OF_DAY) == 0
							&& ca.get(Calendar.MINUTE) == 0) {
						ca.add(Calendar.DAY_OF_YEAR, -1);
					}
					// Labels are formatted from m and m2, the entry times.
					columnKey = new SimpleDateFormat("dd.MM").format(m);
					columnKey2 = new SimpleDateFormat("dd.MM").format(m2);
				} else if (period == 4) {
					columnKey = new SimpleDateFormat("MMM yyyy").format(m);
					columnKey2 = new SimpleDateFormat("MMM yyyy").format(m2);
				}

				double valueAusw = 0;
				double valueVergl = 0;

				// Only type 1 reads work values; for any other type both series are plotted as 0.
				switch (cAusw.getType()) {

				case 1:
					valueAusw = tv.getWork();
					valueVergl = tv2.getWork();

					break;
				}

				// addValue replaces an existing value with the same series and label, so two
				// entries that format alike, such as two in one month with period 4, keep only the
				// later value.
				datasets.get(0).addValue(valueAusw, nameAusw, columnKey);
				datasets.get(0).addValue(valueVergl, nameVergl, columnKey);

				datasets.get(1).addValue(valueAusw, nameAusw, columnKey2);
				datasets.get(1).addValue(valueVergl, nameVergl, columnKey2);

				if (showDiff) {
					// The difference is unsigned, so 8 against 5 and 5 against 8 both give 3.
					datasets.get(0).addValue(Math.abs((valueAusw - valueVergl)), nameDiff, columnKey);
					datasets.get(1).addValue(Math.abs((valueAusw - valueVergl)), nameDiff, columnKey2);
				}
			}
			col++;
		}
		validate();
	}

	/**
	 * Truncates positive values to two decimals, so 3.479 becomes 3.47; zero and negative values
	 * are returned unchanged.
	 */
	public double round(double v) {
		double ret = v;
		if (v > 0) {
			int f = (int) (v * 100);
			ret = ((double) f) / 100;
		}
		return ret;
	}

	/**
	 * Appends each new dataset and gives it a fresh CategoryAxis at the same index, so dataset i
	 * is plotted against axis i.
	 */
	public void initSeries(int count) {

		for (int i = 0; i < count; i++) {
			DefaultCategoryDataset newDataSet = new DefaultCategoryDataset();
			datasets.add(newDataSet);

			xyplot.setDataset(i, newDataSet);
			xyplot.setDomainAxis(i, new CategoryAxis());
			xyplot.mapDatasetToDomainAxis(i, i);
		}
	}

	/**
	 * Rebuilds the chart and swaps in a new ChartPanel; barChartDataSource and the two stored
	 * sources keep their values.
	 */
	public void clear() {
		dataSourceList = null;
		sourceObjectList = null;
		createChart();
		remove(chartpanel);
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new java.awt.Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		this.add(chartpanel, BorderLayout.CENTER);

	}

	/**
	 * Writes a JPEG at the panel's current width and height; any failure is rethrown as an
	 * Exception carrying the file name and the cause's message.
	 */
	public void store(String imageName) throws Exception {
		try {
			ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(), getHeight());
		} catch (Exception ex) {
			throw new java.lang.Exception("\nError: Image storing to '" + imageName + "' failed: " + ex.getMessage());
		}
	}

	/**
	 * Starts JFreeChart's print job for the current chart panel.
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

	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}

	/**
	 * Returns the source object of the last evaluation source added, or null before any source has
	 * been added.
	 */
	public Object getSourceObject() {
		if (barChartDataSource != null) {
			return barChartDataSource.getSourceObject();
		} else {
			return null;
		}
	}

	public ArrayList<Object> sourceObjects() {
		if (sourceObjectList == null) {
			sourceObjectList = new ArrayList<Object>();
		}
		return sourceObjectList;
	}

	/**
	 * Adds the source object only if it is non-null and not already in the list according to
	 * equals.
	 */
	public void addSourceObject(BarChartDataSource s) {
		if (s.getSourceObject() != null) {
			boolean ok = true;
			for (Object o : sourceObjects()) {
				if (s.getSourceObject().equals(o)) {
					ok = false;
					break;
				}

			}
			if (ok)
				sourceObjects().add(s.getSourceObject());
		}
	}

	/**
	 * prüft ob Objekt vorhanden ist
	 */
	public boolean containsSourceObject(Object o) {
		// Searches the data source list rather than sourceObjects(); sources with a null object
		// are skipped, so passing null returns false.
		boolean ret = false;

		for (BarChartDataSource s : dataSourcesBar()) {
			if (s.getSourceObject() != null) {
				if (s.getSourceObject().equals(o)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Returns null when the chart has no title.
	 */
	public String getTitle() {
		return jfreechart.getTitle() == null ? null : jfreechart.getTitle().getText();
	}

	public void setTitle(String title) {
		jfreechart.setTitle(title);
	}

	public ArrayList<BarChartDataSource> dataSourcesBar() {
		if (dataSourceList == null) {
			dataSourceList = new ArrayList<BarChartDataSource>();
		}
		return dataSourceList;
	}

	/**
	 * The argument must be a BarChartDataSource, or the cast throws. The first source with an
	 * equal name is found, and that same index is removed from both lists, so both lists must
	 * already exist.
	 */
	public void removeDataSource(Object sourceObject) {
		BarChartDataSource dataSourceToDelete = (BarChartDataSource) sourceObject;

		int index = -1;

		for (int i = 0; i < dataSourceList.size(); i++) {
			if (dataSourceList.get(i).getName().equals(dataSourceToDelete.getName())) {
				index = i;
				break;
			}
		}
		if (index >= 0) {
			sourceObjectList.remove(index);
			dataSourceList.remove(index);
		}
	}

	public BarChartDataSource getMyDataSourceAusw() {
		return myDataSourceAusw;
	}

	public BarChartDataSource getMyDataSourceVergl() {
		return myDataSourceVergl;
	}

}
