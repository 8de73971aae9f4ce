/*
 * Shows data sources as a stacked area chart over time. Each added source's readings are rounded
 * to the nearest minute and put into one shared TimeTableXYDataset under the source's title. The
 * source is also recorded in the all-sources list, in the first or second list, and in a list of
 * distinct source objects. Removal takes the same rounded points back out, so adding and removing
 * must use the same rounding. After each add, the chart title is reset to the date span from the
 * earliest to the latest source time. The chart can also be saved as a JPG or printed in
 * landscape.
 */
package frontoffice.Gui.Evaluation;

import frontoffice.Gui.Common.PrintableImg;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Tools.MyImageIO;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYAreaRenderer2;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeTableXYDataset;

public class FreeStackChart extends BasicChart {

	private static final long serialVersionUID = -2064027590474141891L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Evaluation.Res");
	/**
	 * Holds all sources on the chart; the first and second lists are subsets of it. Null means
	 * empty: the lazy getters create a list on demand, and clear resets all three to null.
	 */
	protected ArrayList<ChartDataSource> dataSourceList = null;
	protected ArrayList<ChartDataSource> firstDataSourceList = null;	
	protected ArrayList<ChartDataSource> secDataSourceList = null;
	protected boolean stack = false;
	/**
	 * Cache of distinct source objects. It is set to null after each removal and rebuilt from
	 * dataSources on the next sourceObjects call.
	 */
	protected ArrayList<Object> sourceObjectList = null;
	private StackedXYAreaRenderer2 stackedxyarearenderer2 = null;
	private JFreeChart jfreechart = null;
	private XYPlot xyplot = null;
	private NumberAxis secAxis = null;
	ChartPanel chartpanel = null;
	private BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * One table keyed by minute-rounded time and series title holds every series, so readings that
	 * share both a minute and a title occupy one cell.
	 */
	private TimeTableXYDataset timeTableXYDataset = new TimeTableXYDataset();

	public FreeStackChart() {

		this.setLayout(borderLayout1);

		createChart(timeTableXYDataset);
		// The false argument turns off the panel's offscreen buffer; zooming is allowed on both
		// axes.
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		add(chartpanel, BorderLayout.CENTER);
	}

	private void createChart(TimeTableXYDataset timeDataset){

		// The title starts empty until checkTime fills it; legend and tooltips are on and URLs are
		// off.
		jfreechart = ChartFactory.createStackedXYAreaChart("", "Time", 
				"Value", timeDataset, PlotOrientation.VERTICAL, true, true, false);
		jfreechart.setBackgroundPaint(Color.white);
		// get a reference to the plot for further customisation...
		xyplot = (XYPlot) jfreechart.getPlot();
		xyplot.setBackgroundPaint(Color.lightGray);
		xyplot.setDomainGridlinePaint(Color.white);
		xyplot.setRangeGridlinePaint(Color.white);
		xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);
		// A DateAxis shows the millisecond x values as dates. It is created without a label, so it
		// replaces the "Time" label set above.
		DateAxis d = new DateAxis();
		xyplot.setDomainAxis(d);

	}

	public void addFirstDataSource(ChartDataSource dataSource) {
	    
	    firstDataSources().add(dataSource);
		dataSources().add(dataSource);
	    // This runs after the source has joined dataSources. If the cache is null, the rebuild
	    // already holds the source's object, and the duplicate check skips it.
	    addSourceObject(dataSource);
	    
	    TimeValue t;
	    for (Iterator<TimeValue> tiIterator = dataSource.values().iterator(); tiIterator.hasNext();) {
	        t = tiIterator.next();
	        try{
	        // A reading that fails to be added is printed and skipped, and the remaining readings
	        // still go in.
	        long ti = round(t.getTime());
	        timeTableXYDataset.add(new FixedMillisecond(new Date(ti)),
					t.getValue(), dataSource.getTitle());
	        } catch(Exception ex){
	            ex.printStackTrace();
	        }
	    }
		// The range axis takes the label of the most recently added source.
		xyplot.getRangeAxis(0).setLabel(dataSource.getYLable());
		checkTime();
		// The same lazily made renderer is set on every add, so the chart keeps a single renderer.
		xyplot.setRenderer(0, getStackedXYAreaRenderer2());


	}
	/**
	 * Rounds the time to the nearest full minute.
	 */
	public long round(long time){
		long ret = time;
		long m = time%(60*1000);
		// Only a positive remainder is adjusted. Under 30,000 ms rounds down, and 30,000 or more
		// rounds up. E.g. 75,000 has remainder 15,000 and gives 60,000; 90,000 has remainder
		// 30,000 and gives 90,000 + 60,000 - 30,000 = 120,000.
		if (m > 0){
			if (m < 30000)
				ret -= m;
			else
				ret = ret + 60*1000 - m;
		}
		return ret;
	}
	
	public StackedXYAreaRenderer2 getStackedXYAreaRenderer2(){
		if (stackedxyarearenderer2 == null){
			stackedxyarearenderer2 = new StackedXYAreaRenderer2();
			stackedxyarearenderer2.setDefaultToolTipGenerator(new StandardXYToolTipGenerator());
			
		}
		return stackedxyarearenderer2;
	}
	/**
	 * Works like addFirstDataSource but lists the source as second. Its points go into the same
	 * stacked dataset and it also relabels axis 0, but it does not set the renderer.
	 */
	public void addSecDataSource(ChartDataSource dataSource){

		secDataSources().add(dataSource);
		dataSources().add(dataSource);
	    addSourceObject(dataSource);
	    TimeValue t;
	    for (Iterator<TimeValue> tiIterator = dataSource.values().iterator(); tiIterator.hasNext();) {
	        t = tiIterator.next();
	        try{long ti = round(t.getTime());
	        timeTableXYDataset.add(new FixedMillisecond(new Date(ti)),
					t.getValue(), dataSource.getTitle());
	        } catch(Exception ex){
	            ex.printStackTrace();
	        }
	    }
		xyplot.getRangeAxis(0).setLabel(dataSource.getYLable());
		checkTime();

	}
	
	/**
	 * Adds range axis 1, labelled in degrees Celsius and not forced to include zero; removeSecAxis
	 * takes it away again.
	 */
	public void createSecAxis(){
		NumberAxis numberaxis = new NumberAxis("\u00b0C");
        numberaxis.setAutoRangeIncludesZero(false);
        xyplot.setRangeAxis(1, numberaxis);
        secAxis = numberaxis;
	}
	public void removeSecAxis(){
		// Acts only when an axis was created, so calling this twice, or before createSecAxis, does
		// nothing.
		if (secAxis != null){
			xyplot.setRangeAxis(1, null);
			xyplot.setDataset(1, null);
			secAxis = null;
		}
	}
	/**
	 * The title, renderer and axis 0 label are left as they are.
	 */
	public void clear(){

		dataSourceList = null;
		firstDataSourceList = null;
		secDataSourceList = null;
		sourceObjectList = null;
		timeTableXYDataset.clear();
		removeSecAxis();

	}
	
	public ArrayList<Object> sourceObjects(){

		// Rebuilding calls addSourceObject, which calls back here. The list already exists by
		// then, so the recursion ends after one level.
		if (sourceObjectList == null){
			sourceObjectList = new ArrayList<Object>();
			for (ChartDataSource s: dataSources()){
				addSourceObject(s);
			}
		}
		return sourceObjectList;
	}
	public void addSourceObject(ChartDataSource s){
		// Sources without a source object are skipped, and the equals check keeps each object only
		// once.
		if (s.getSourceObject() != null){
			boolean ok = true;
			for (Object o: sourceObjects()){
				if (s.getSourceObject().equals(o)){
					ok = false;
					break;
				}
			}
			if (ok){
				sourceObjects().add(s.getSourceObject());

			}
		}
	}
	public boolean containsSourceObject(Object o){
		boolean ret = false;
		// Scans the sources themselves rather than the cache, so the answer stays current after
		// removals.
		for (ChartDataSource s: dataSources()){
			if (s.getSourceObject() != null && s.getSourceObject().equals(o)){
				ret = true;
				break;
			}
		}
		return ret;
	}
	public void removeDataSource(ChartDataSource dataSource) {
		// The lists are updated before removeFromTimeSeries, so its check of secDataSources
		// already sees this source as gone.
		dataSources().remove(dataSource);
		firstDataSources().remove(dataSource);
		secDataSources().remove(dataSource);
		removeFromTimeSeries(dataSource);
		this.repaint();
		// Drops the cache so that sourceObjects rebuilds it from the remaining sources.
		sourceObjectList = null;
	}
	public void removeFromTimeSeries(ChartDataSource dataSource){
		for (Iterator<TimeValue> tiIterator = dataSource.values().iterator(); tiIterator.hasNext();) {
			TimeValue t = tiIterator.next();
			try{
			// Uses the same minute rounding as the add methods so the keys match; a failing point
			// is printed and skipped.
			timeTableXYDataset.remove(new FixedMillisecond(new Date(round(t.getTime()))),
					dataSource.getTitle());
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
		// The second axis is dropped once no second source remains.
		if (secAxis != null){
			if (this.secDataSources().size() == 0)
				removeSecAxis();
		}
	}

	public void removeDataSource(String name) {
		ChartDataSource dataSource = null;
		// The loop stops at the first source whose title equals name. If none matches, only the
		// repaint and the cache reset happen.
		for (Iterator it = dataSources().iterator(); it.hasNext() && dataSource == null;) {
			dataSource = (ChartDataSource) it.next();
			if (!dataSource.getTitle().equals(name))
				dataSource = null;
		}
		if (dataSource != null) {
			dataSources().remove(dataSource);
			firstDataSources().remove(dataSource);
			secDataSources().remove(dataSource);
			removeFromTimeSeries(dataSource);
		}
		this.repaint();
		sourceObjectList = null;

	}

	public void removeDataSource(Object sourceObject) {
		ChartDataSource dataSource = null;
		for (Iterator it = dataSources().iterator(); it.hasNext() && dataSource == null;) {
			dataSource = (ChartDataSource) it.next();
			// Sources with no source object never match.
			if (dataSource.getSourceObject() == null || !dataSource.getSourceObject().equals(sourceObject))
				dataSource = null;
		}
		if (dataSource != null) {
			dataSources().remove(dataSource);
			firstDataSources().remove(dataSource);
			secDataSources().remove(dataSource);
			removeFromTimeSeries(dataSource);
		}
		this.repaint();
		sourceObjectList = null;
	}

	public ArrayList<ChartDataSource> firstDataSources(){
		if (firstDataSourceList == null){
			firstDataSourceList = new ArrayList<ChartDataSource>();
		}
		return firstDataSourceList;

	}
	public ArrayList<ChartDataSource> secDataSources(){
		if (secDataSourceList == null){
			secDataSourceList = new ArrayList<ChartDataSource>();
		}
		return secDataSourceList;

	}
	public ArrayList<ChartDataSource> dataSources(){
		if (dataSourceList == null){
			dataSourceList = new ArrayList<ChartDataSource>();
		}
		return dataSourceList;

	}

	@Override
	public void store(String imageName) throws Exception {
		// Renders the chart at this component's current width and height.
		BufferedImage img = jfreechart.createBufferedImage(this.getWidth(), this.getHeight());

		try{
			BufferedImage bufferedImage = MyImageIO.clone(img);
			FileOutputStream out = new FileOutputStream(new File(imageName));
			ImageIO.write(bufferedImage,"JPG",out);
			out.close();
		} catch(Exception ex){
			// Any failure, including opening the file, is rethrown with the file name and the
			// original message.
			throw new Exception("\nError: Image storing to '" + imageName + "' failed: " +
					ex.getMessage());
		}
	}

	protected int getMinTime(){
		ChartDataSource d = null;

		int ret = 0;
		int s = dataSources().size();
		if (s > 0){
			d = dataSources().get(0);
			ret = d.getMinTime();
			for (int i = 1; i < s; i++){
				d = dataSources().get(i);
				// Later sources lower the minimum only with a positive time, but the first
				// source's value is taken as it is. With no sources the result is 0.
				if (d.getMinTime() < ret && d.getMinTime() > 0)
					ret = d.getMinTime();
			}
		} else {
			return ret;
		}
		return ret;
	}

	protected int getMaxTime(){
		ChartDataSource d = null;

		int ret = 0;
		int s = dataSources().size();
		if (s > 0){
			d = null;
			d = dataSources().get(0);
			ret = d.getMaxTime();
			for (int i = 1; i < s; i++){
				d = dataSources().get(i);
				// Keeps the largest maximum over all sources; with no sources the result is 0.
				if (d.getMaxTime() > ret)
					ret = d.getMaxTime();
			}
		} else {
			return ret;
		}
		return ret;
	}

	public void checkTime(){

		// The title becomes "dd.MM.yyyy - dd.MM.yyyy", built from the smallest and largest source
		// times.
		String s = DateTool.getTimeString("dd.MM.yyyy", this.getMinTime()) + " - " +
		DateTool.getTimeString("dd.MM.yyyy", this.getMaxTime());
		jfreechart.setTitle(s);
	}

	public String getTitle(){
		// Reads the title text that setTitle or checkTime last set.
		return jfreechart.getTitle().getText();
	}
	public void setTitle(String title){
		jfreechart.setTitle(title);
	}

	/**
	 * This method prints the chart.
	 */
	public void print() {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		// The image is taken before the dialog opens, at the component's current size.
		BufferedImage img = jfreechart.createBufferedImage(this.getWidth(), this.getHeight());
		PrintableImg printMan = new PrintableImg(img);

		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		aset.add(OrientationRequested.LANDSCAPE);
		// Printing starts only if the user confirms the dialog. The landscape request goes to both
		// the dialog and the job.
		if (printJob.printDialog(aset)) {
			printJob.setPrintable(printMan);
			try {
				printJob.print(aset);
			} catch (PrinterException e) {
				e.printStackTrace();
			}
		}
	}

}
