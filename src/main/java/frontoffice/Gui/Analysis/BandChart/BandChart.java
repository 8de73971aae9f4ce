/*
 * Builds a Swing panel holding a JFreeChart with up to two stacked XY plots over one date axis.
 * Each plot exists only when the matching checkbox on the owning BandChartPanel is selected. The
 * constructor and clear() build the chart through createChart(), which styles each plot with
 * initPlot(). addDataSource() then fills and colours the series and calls checkTime() to fix the
 * date axes to the source's time span. updateCross() draws value and time labels at
 * clickedXYplot's crosshair and passes the time to the TimeChangeListener. The checkbox states
 * must not change between createChart() and the later addDataSource() or checkTime() calls.
 */
package frontoffice.Gui.Analysis.BandChart;

import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYDifferenceRenderer;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Each ChartPanel it creates registers this panel as its ChartMouseListener; mouse moves are
 * ignored.
 */
public class BandChart extends JPanel implements ChartMouseListener {

	private static final long serialVersionUID = 7151124723674798329L;
	private static final Color COLORBOBEN = Color.DARK_GRAY;
	private static final Color COLORBUNTEN = Color.DARK_GRAY;
	private static final Color COLORMAXVALUES = new Color(128,0,0);
	private static final Color COLORMINVALUES = new Color(128,0,0);
	private static final Color COLORAVERAGE = Color.RED;;
	private static final Color COLORVALUES = Color.BLUE;
	/**
	 * Fill colours for the first and second plot's XYDifferenceRenderer; each colour is used for
	 * both the positive and the negative area.
	 */
	private static final Color COLORFIELD1 = new Color(255, 220, 220);
	private static final Color COLORFIELD2 = new Color(240, 240, 240);
	/**
	 * Supplies the range-axis labels under the keys minmax and bollinger.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	
	/**
	 * Set by addDataSource(); getMinTime() and getMaxTime() dereference it directly, so
	 * checkTime() needs a prior addDataSource().
	 */
	protected MyDataSource myDataSource = null;
	protected Object sourceObject = null;
	JFreeChart jfreechart = null;
	boolean noData = true;
	boolean showOnlyName = false;
	BorderLayout borderLayout1 = new BorderLayout();
	boolean isFirst = true;
	ChartPanel chartpanel = null;
	int currentAxis = 0;
	TimeChangeListener timeChangeListener = null;
	/**
	 * Created in createChart() only for a selected checkbox; otherwise they keep whatever value
	 * they already had.
	 */
	XYPlot xyplot1 = null;
	XYPlot xyplot2 = null;
	
	/**
	 * The plot updateCross() annotates; it is not assigned in this class, so it must be set before
	 * updateCross() runs.
	 */
	XYPlot clickedXYplot = null;

	/**
	 * createChart() replaces these with fresh collections for each selected checkbox, so series
	 * from an earlier source don't carry into a rebuilt chart.
	 */
	TimeSeriesCollection timeSeriesCollection1 = new TimeSeriesCollection();
	TimeSeriesCollection timeSeriesCollection2 = new TimeSeriesCollection();
	
	
	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}
	BandChartPanel bandChartPanel = null;
	
	public BandChart(BandChartPanel bandChartPanel) {
		// Must be assigned before createChart(), which reads this panel's checkboxes.
		this.bandChartPanel = bandChartPanel;
		setLayout(borderLayout1);
		createChart();
		// The false argument turns off the ChartPanel's off-screen buffer; zooming is enabled with
		// a filled zoom rectangle.
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new java.awt.Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		chartpanel.addChartMouseListener(this);
		add(chartpanel, BorderLayout.CENTER);
		
	}

	/**
	 * Adds the min/max plot first and the second plot after it, each with weight 1, so selected
	 * plots share the height equally; with neither checkbox selected the combined plot has no
	 * subplots.
	 */
	private void createChart() {
		
		DateAxis domainAxis = new DateAxis("Zeit");
		
		CombinedDomainXYPlot cplot = new CombinedDomainXYPlot(domainAxis);
		
		if (bandChartPanel.getMinmaxkurveCheckBox().isSelected()) {
			timeSeriesCollection1 = new TimeSeriesCollection();
			NumberAxis numberAxis1 = new NumberAxis(res.getString("minmax"));
			xyplot1 = new XYPlot(timeSeriesCollection1, new DateAxis("Zeit"), numberAxis1, null); 
			initPlot(xyplot1,COLORFIELD1);
			cplot.add(xyplot1,1);
		}
		
		if (bandChartPanel.getBollingerCheckBox().isSelected()) {
			timeSeriesCollection2 = new TimeSeriesCollection();
			NumberAxis numberAxis2 = new NumberAxis(res.getString("bollinger"));
			xyplot2 = new XYPlot(timeSeriesCollection2, new DateAxis("Zeit"), numberAxis2, null);
			initPlot(xyplot2,COLORFIELD2);
			cplot.add(xyplot2,1);
		}
		
		// The empty title is later replaced by checkTime(); true adds a legend.
		jfreechart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, cplot, true);
	}
	
	/**
	 * Crosshairs are locked onto data points, so the values updateCross() reads come from the
	 * series. The XYDifferenceRenderer fills between series 0 and 1 in colorfield. The range axis
	 * must be a NumberAxis for the final cast.
	 */
	public void initPlot(XYPlot xyplot,Color colorfield) {
		xyplot.setBackgroundPaint(Color.white);
		xyplot.setDomainGridlinePaint(Color.black); 
		xyplot.setRangeGridlinePaint(Color.black);
		xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setDomainCrosshairLockedOnData(true);
		xyplot.setRangeCrosshairVisible(true);
		xyplot.setRangeCrosshairLockedOnData(true);
		xyplot.getRangeAxis().setLabelFont(new Font("SansSerif", Font.BOLD, 12));
		XYDifferenceRenderer renderer = new XYDifferenceRenderer(colorfield, colorfield, false);
		renderer.setRoundXCoordinates(true);
		xyplot.setRenderer(renderer);
		xyplot.setRangeZeroBaselineVisible(true);
		((NumberAxis) xyplot.getRangeAxis()).setAutoRangeIncludesZero(true);
	}
	
	
	/**
	 * Adds series in a fixed order: the two band series first, so the difference renderer fills
	 * between them, then the average and day values. Each is coloured by that index. Every call
	 * appends the unit again, e.g. label "L" with unit "kW" becomes "L  [kW]".
	 */
	public void addDataSource(MyDataSource dataSource) {

		this.invalidate();
		unit = dataSource.getYLable();

		this.myDataSource = dataSource;
		int index = 0;
		if (bandChartPanel.getMinmaxkurveCheckBox().isSelected()) {
			timeSeriesCollection1.addSeries(dataSource.timeseriesMaxValues);
			timeSeriesCollection1.addSeries(dataSource.timeseriesMinValues);
			timeSeriesCollection1.addSeries(dataSource.timeseriesAv);
			timeSeriesCollection1.addSeries(dataSource.timeseriesDayValues);
			xyplot1.getRenderer(index).setSeriesPaint(0, COLORMAXVALUES);
			xyplot1.getRenderer(index).setSeriesPaint(1, COLORMINVALUES);
			xyplot1.getRenderer(index).setSeriesPaint(2, COLORAVERAGE);
			xyplot1.getRenderer(index).setSeriesPaint(3, COLORVALUES);
			xyplot1.getRangeAxis().setLabel(xyplot1.getRangeAxis().getLabel()+"  ["+unit+"]");
		}
		
		if (bandChartPanel.getBollingerCheckBox().isSelected()) {
			timeSeriesCollection2.addSeries(dataSource.timeseriesBOben);
			timeSeriesCollection2.addSeries(dataSource.timeseriesBUnten);
			// When both plots exist, the second plot takes the OhneTitel variants rather than the
			// series objects the first plot already holds.
			if (bandChartPanel.getMinmaxkurveCheckBox().isSelected()) {
				timeSeriesCollection2.addSeries(dataSource.timeseriesAvOhneTitel);
				timeSeriesCollection2.addSeries(dataSource.timeseriesDayValuesOhneTitel);
			} else {
				timeSeriesCollection2.addSeries(dataSource.timeseriesAv);
				timeSeriesCollection2.addSeries(dataSource.timeseriesDayValues);
			}
			xyplot2.getRenderer(index).setSeriesPaint(0, COLORBOBEN);
			xyplot2.getRenderer(index).setSeriesPaint(1, COLORBUNTEN);
			xyplot2.getRenderer(index).setSeriesPaint(2, COLORAVERAGE);
			xyplot2.getRenderer(index).setSeriesPaint(3, COLORVALUES);
			xyplot2.getRangeAxis().setLabel(xyplot2.getRangeAxis().getLabel()+"  ["+unit+"]");
		}

		// Fixes both date axes to the new source's span and sets the title from its start.
		checkTime();
		
		this.validate();
	}
	
	/**
	 * Writes a JPEG at the panel's current pixel size; any failure is rethrown as a plain
	 * Exception naming the file and the cause.
	 */
	public void store(String imageName) throws Exception {
		try {
			ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(), getHeight());
		} catch (Exception ex) {
			throw new Exception("\n"+"Error: " +"Image storing to '" + imageName + "' failed: "+ex.getMessage());
		}

	}
	
	/**
	 * Takes the source's min time in seconds and lowers it to getFrom()/1000 when that is positive
	 * and earlier. E.g. min 1000000 and from 900000000 gives 900000.
	 */
	protected int getMinTime() {
		MyDataSource dataSource = myDataSource;
		int ret = 0;
		ret = dataSource.getMinTime();
		if ((dataSource.getMinTime() < ret) && (dataSource.getMinTime()>0))
			ret = dataSource.getMinTime();
		if (dataSource.getFrom() / 1000 < ret && dataSource.getFrom()>0) {
			ret = (int) (dataSource.getFrom() / 1000);
		}
		return ret;
	}

	/**
	 * Takes the larger of the source's max time and getTill()/1000. E.g. max 2000000 and till
	 * 2500000000 gives 2500000.
	 */
	protected int getMaxTime() {
		MyDataSource dataSource = myDataSource;
		int ret = 0;
		ret = dataSource.getMaxTime();
		if (dataSource.getTill() / 1000 > ret)
			ret = (int) (dataSource.getTill() / 1000);
		if (dataSource.getMaxTime() > ret)
			ret = dataSource.getMaxTime();
		if (dataSource.getTill() / 1000 > ret) {
			ret = (int) (dataSource.getTill() / 1000);
		}
		return ret;
	}



	/**
	 * The title stays "keine Daten" unless the min time exceeds 100000. Then it shows that time
	 * formatted as dd.MM.yyyy.
	 */
	public void checkTime() {
		String s = "keine Daten";
		if (getMinTime() > 100000) {
			s = DateTool.getTimeString("dd.MM.yyyy", getMinTime());
		}


		// The 1000L factor forces long arithmetic; 3000000 * 1000 would overflow an int.
		Date dMin = new Date(getMinTime() * 1000L);
		Date dMax = new Date(getMaxTime() * 1000L);

		if (bandChartPanel.getMinmaxkurveCheckBox().isSelected()) {
			DateAxis axis = (DateAxis) xyplot1.getDomainAxis(0);
			// Auto range is switched off so the axis keeps exactly the source's span instead of
			// fitting the data.
			axis.setAutoRange(false);
			axis.setMinimumDate(dMin);
			axis.setMaximumDate(dMax);
		}

		if (bandChartPanel.getBollingerCheckBox().isSelected()) {
			DateAxis axis = (DateAxis) xyplot2.getDomainAxis(0);
			axis.setAutoRange(false);
			axis.setMinimumDate(dMin);
			axis.setMaximumDate(dMax);
		}
		
		jfreechart.setTitle(s);
	}

	public String getTitle() {
		return (jfreechart.getTitle().getText());
	}

	public void setTitle(String title) {
		jfreechart.setTitle(title);
	}

	/**
	 * Rebuilds the chart from the current checkbox states and swaps in a new ChartPanel.
	 * myDataSource is kept, so getSourceObject() still reports the last source.
	 */
	public void clear() {

		sourceObject = null;
		isFirst = true;
		currentAxis = 0;

		remove(chartpanel);
		createChart();
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new java.awt.Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		chartpanel.addChartMouseListener(this);

		this.invalidate();
		add(chartpanel, BorderLayout.CENTER);
		this.validate();
	}
	
	
	/**
	 * Opens the ChartPanel's print job for the current chart.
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

	
	XYPointerAnnotation annotation1 = null;
	XYPointerAnnotation annotation2 = null;

	MouseEvent tr;

	/**
	 * A click only starts a named thread that sleeps one second and ends; the event itself is not
	 * read.
	 */
	public void chartMouseClicked(ChartMouseEvent event) {
		
		Thread t = new Thread("ChartMouseClicked") {
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};

		t.start();
		
	}
	
	
	/**
	 * Reads the locked crosshair values of clickedXYplot and removes the labels left by the
	 * previous call. It then adds a blue pointer label with the value rounded to 2 decimals. When
	 * the domain value exceeds 100000000, it also adds a time label and notifies
	 * timeChangeListener.
	 */
	public void updateCross() {

		

		String v = "" + FOFormat.formatNumber(clickedXYplot.getRangeCrosshairValue(), 2);
		String t = null;
		if (clickedXYplot.getDomainCrosshairValue() > 100000000) {
			long time = (long) clickedXYplot.getDomainCrosshairValue();
			t = DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", time);
			if (timeChangeListener != null) {
				timeChangeListener.timeHasChanged(time);
			}
		}
		if (annotation != null)
			clickedXYplot.removeAnnotation(annotation);
		if (annotation1 != null)
			clickedXYplot.removeAnnotation(annotation1);
		if (annotation2 != null)
			clickedXYplot.removeAnnotation(annotation2);

		clickedXYplot.setDomainCrosshairPaint(Color.red);
		clickedXYplot.setRangeCrosshairPaint(Color.red);
		// point the value label away from the upper and right plot edges
		double dif = clickedXYplot.getRangeAxis().getRange().getUpperBound() - clickedXYplot.getRangeAxis().getRange().getLowerBound();
		double difLR = clickedXYplot.getDomainAxis().getRange().getUpperBound() - clickedXYplot.getDomainAxis().getRange().getLowerBound();
		// oben holds when the crosshair lies in the top 20% of the visible range, e.g. range 0–100
		// with value 85 gives 85 > 80. rechts holds when the crosshair lies in the right 15% of
		// the domain.
		boolean oben =
			clickedXYplot.getRangeCrosshairValue() - clickedXYplot.getRangeAxis().getRange().getLowerBound()
				> dif * 0.8;
		boolean rechts =
			clickedXYplot.getDomainCrosshairValue() - clickedXYplot.getDomainAxis().getRange().getLowerBound()
				> difLR * 0.85;
		// Each combination picks a pointer angle and text anchor; both left-side cases use the
		// same angle and anchor.
		if (oben) {
			if (rechts) {
				annotation1 =
					new XYPointerAnnotation(
						v,
						clickedXYplot.getDomainCrosshairValue(),
						clickedXYplot.getRangeCrosshairValue(),
						-3.9269908169872414d);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			} else {
				annotation1 =
					new XYPointerAnnotation(
						v,
						clickedXYplot.getDomainCrosshairValue(),
						clickedXYplot.getRangeCrosshairValue(),
						0.7853981633974483d);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}
		} else {
			if (rechts) {
				annotation1 =
					new XYPointerAnnotation(
						v,
						clickedXYplot.getDomainCrosshairValue(),
						clickedXYplot.getRangeCrosshairValue(),
						-2.356194490192345d);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			} else {
				annotation1 =
					new XYPointerAnnotation(
						v,
						clickedXYplot.getDomainCrosshairValue(),
						clickedXYplot.getRangeCrosshairValue(),
						0.7853981633974483d);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}
		}
		annotation1.setPaint(Color.blue);
		annotation1.setArrowPaint(Color.blue);
		clickedXYplot.addAnnotation(annotation1);

		if (t != null) {

			// The time label sits at the lower bound plus 5% of the range's centre, e.g. range
			// 0–200 gives 0 + 100*0.05 = 5.
			annotation =
				new XYTextAnnotation(
					t,
					clickedXYplot.getDomainCrosshairValue(),
					clickedXYplot.getRangeAxis().getRange().getLowerBound() 
					+clickedXYplot.getRangeAxis().getRange().getCentralValue()*0.05);

			// Past the domain centre the text is anchored on its right, so it extends leftwards
			// into the plot.
			if (clickedXYplot.getDomainCrosshairValue()
				> clickedXYplot.getDomainAxis().getRange().getCentralValue())
				annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			else
				annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			annotation.setPaint(Color.blue);
			clickedXYplot.addAnnotation(annotation);
		}
		
	}
	

	/**
	 * Time label from the last updateCross(), kept so the next call can remove it.
	 */
	XYTextAnnotation annotation = null;
	
	public void chartMouseMoved(ChartMouseEvent event) {
	}

	/**
	 * Reads through the current data source rather than the sourceObject field; returns null
	 * before any addDataSource().
	 */
	public Object getSourceObject() {
		if (this.myDataSource != null) {
			return myDataSource.getSourceObject();
		} else {
			return null;
		}
	}
	public MyDataSource getMyDataSource() {
		return myDataSource;
	}
	
	
	
	/**
	 * Unit taken from the last data source and appended to the range labels.
	 */
	String unit;
	int index;
}
