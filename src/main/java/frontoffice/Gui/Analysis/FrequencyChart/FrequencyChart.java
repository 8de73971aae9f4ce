/*
 * Draws a stacked XY area chart of two series, "Berechnet" from each row's corrected value and
 * "Orginal" from its second value, plotted against the row's position. Each row comes from an
 * FQChartDataSource, and a horizontal marker shows that source's maximum value. The chart listens
 * to an FQChartSourceHandler. Every change rebuilds the chart on the shared dataset through
 * clear(), refills it with addValues and sets the title from checkTime. The chart can also be
 * saved as a JPEG, rendered rotated into an image or printed.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.LengthAdjustmentType;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYSeries;

public class FrequencyChart extends JPanel implements IChartSourceHandler{
	int NO_SUCH_PAGE = 1;
	
	
	int PAGE_EXISTS = 0;
	
	private static final long serialVersionUID = -3858264809953145381L;
	
	protected ArrayList<Object> sourceObjectList = null;
	FQChartSourceHandler chartSourceHandler = null;
	JFreeChart jfreechart = null;
	XYPlot xyplot = null;
	/**
	 * The same dataset object is kept for the panel's whole life, and every chart built by
	 * createChart is bound to it.
	 */
	DefaultTableXYDataset dataset = new DefaultTableXYDataset();
	BorderLayout borderLayout1 = new BorderLayout();
	String title = null;
	ChartPanel chartpanel = null;
	
	public FrequencyChart(String title) {
		this.title = title;
		setLayout(borderLayout1);
		
		createChart();
		
		chartpanel=new ChartPanel(jfreechart,false);
		chartpanel.setPreferredSize(new Dimension(500,300)); 
		chartpanel.setMouseZoomable(true, true);
		
		add(chartpanel, BorderLayout.CENTER);
		
	}
	
	private void createChart() {
		// The range axis is fixed at zero through upper when the maximum is positive, and
		// automatic otherwise.
		jfreechart = ChartFactory.createStackedXYAreaChart("", "Anzahl", "kW", 
				dataset, PlotOrientation.VERTICAL, true, true, false);
		
		
		xyplot = (XYPlot) jfreechart.getPlot();
		
		XYItemRenderer renderer = xyplot.getRenderer();		
		renderer.setSeriesPaint(0, Color.RED);
		renderer.setSeriesPaint(1, Color.YELLOW);
		xyplot.setRenderer(0, renderer);
		
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);		
	}
	
	public void addValues(FQChartDataSource c) {
		
		// The upper bound adds a sixth of headroom above the original maximum, so a maximum of 60
		// gives an upper bound of 70.
		double upper = c.getMaxValueOrg()+c.getMaxValueOrg()/6;
		
		if (upper > 0) {
			((NumberAxis)xyplot.getRangeAxis()).setAutoRange(false);
			((NumberAxis)xyplot.getRangeAxis()).setRange(0, upper);
			
		}
		
		ArrayList<TimeValue> list = c.values();
		xyplot.getRangeAxis(0).setLabel(c.getYLable());
		
		
		// Both series are unsorted and reject duplicate x values. DefaultTableXYDataset expects
		// them to share the same x values, which holds because both are added together below.
		XYSeries s1 = new XYSeries("Berechnet", false, false);
		XYSeries s2 = new XYSeries("Orginal", false, false);
		
		int count = 0;
		
		dataset.removeAllSeries();
		double old1=0.1234;
		double old2=0.1234;

		for (TimeValue row : list) {
			// count rises for skipped rows too, so x is the row's 1-based position in the source
			// list, not the number of points drawn.
			count++;
			// skip points identical to the previously added one
			if(old1 == row.getCorrectedValue() && old2 == row.getSecValue()){
				continue;
			}
			
			s1.add(count, row.getCorrectedValue());			
			s2.add(count, row.getSecValue());
			old1 = row.getCorrectedValue();
			old2 = row.getSecValue();
		}		

		
		dataset.addSeries(s1);
		dataset.addSeries(s2);
		
		// The marker sits at the source maximum truncated to three decimals. It lives on the
		// current plot, so the next clear() drops it together with the old chart.
		Marker threshold = new ValueMarker(r(c.getMaxValue()));
		threshold.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		threshold.setPaint(Color.black);
		threshold.setStroke(new BasicStroke(1.0f));
		threshold.setLabel(""+ r(c.getMaxValue()));
		threshold.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
		threshold.setLabelPaint(Color.BLUE);
		
		threshold.setLabelAnchor(RectangleAnchor.TOP_LEFT);
		threshold.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
		xyplot.addRangeMarker(threshold);	
	}
	
	/**
	 * Truncates toward zero at three decimals, so 12.34567 becomes 12.345 and -1.2345 becomes
	 * -1.234. The int cast saturates, so values above about 2147483.647 are capped.
	 */
	public double r(double v) {
		int v1 = (int)(v*1000);
		return (double)v1/1000D;
	}
	
	public void clear() {
		// The old plot stops listening to the shared dataset before a new plot is bound to it.
		// Without this, dataset changes would keep reaching charts that are no longer shown.
		dataset.removeChangeListener(xyplot);
		createChart();
		remove(chartpanel);
		
		chartpanel=new ChartPanel(jfreechart,false);
		chartpanel.setPreferredSize(new Dimension(500,300)); 
		chartpanel.setMouseZoomable(true, true);
		
		add(chartpanel, BorderLayout.CENTER);
	}
	
	public void store(String imageName) throws Exception {
		try {			
			// The image size is the panel's current size, so a panel that has not been laid out
			// yet has zero width and height.
			ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(),  getHeight());
		} catch (Exception ex) {
			throw new Exception("\nError: Image storing to '" + imageName + "' failed: " + ex.getMessage());
		}
	}
	
	
	public void setChartSourceHandler(FQChartSourceHandler chartSourceHandler) {
		this.chartSourceHandler = chartSourceHandler;
		// The chart registers itself, so the handler calls chartSourceHandlerChanged whenever its
		// source changes.
		chartSourceHandler.addListener(this);
	}
	
	@Override
	public void chartSourceHandlerChanged() {
		// The chart is rebuilt before the new values are added, so no series or marker is left
		// over from the previous source.
		clear();
		FQChartDataSource c =  chartSourceHandler.getChartDataSource();
		if (c != null ) {
			addValues(c);
			checkTime();
		}
		
		validate();
		System.gc();
	}
	
	public void checkTime() {
		String s="";
		// When no minimum time is set, the title is just the base title followed by a space.
		if( chartSourceHandler.getMinTime() > 0)				
			s=DateTool.getTimeString("dd.MM.yyyy HH:mm", chartSourceHandler.getMinTime())+" - " +
				DateTool.getTimeString("dd.MM.yyyy HH:mm", chartSourceHandler.getMaxTime());

		jfreechart.setTitle(new TextTitle(title+" " +s,getFont()));
	}
	
	
	public BufferedImage getChart( int w, int h){
		BufferedImage img =  jfreechart.createBufferedImage(w, h);
		// Rotating by 3π/2 swaps the dimensions, so a 400×300 render returns a 300×400 image.
		return rotateImage(img, 3*Math.PI/2);
	}
	
	public static GraphicsConfiguration getDefaultConfiguration() 
	{
		// This needs a screen device, so in a headless environment it throws HeadlessException.
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gd = ge.getDefaultScreenDevice();
		return gd.getDefaultConfiguration();
	}
	
	public static BufferedImage rotateImage(BufferedImage image, double angle) 
	{
		double sin = Math.abs(Math.sin(angle)), cos = Math.abs(Math.cos(angle));
		int w = image.getWidth(), h = image.getHeight();
		// The size is the bounding box of the rotated image. At quarter turns one trig term is
		// about zero, so width and height simply swap.
		int neww = (int)Math.floor(w*cos+h*sin), newh = (int)Math.floor(h*cos+w*sin);
		
		GraphicsConfiguration gc = getDefaultConfiguration();
		BufferedImage result = gc.createCompatibleImage(neww, newh, Transparency.TRANSLUCENT);
		Graphics2D g = result.createGraphics();
		// The shift by half the size difference, for example -50 and 50 for 400×300, together with
		// rotation about the image centre, centres the rotated image in the new canvas.
		g.translate((neww-w)/2, (newh-h)/2);
		g.rotate(angle, w/2, h/2);
		g.drawRenderedImage(image, null);
		g.dispose();
		return result;
	}
	
	public void print() {
		chartpanel.createChartPrintJob();
	}
}
