/*
 * Shows time/value series as a zoomable JFreeChart step chart in a Swing panel, with one range
 * axis per unit. The chart starts with a placeholder "KW" dataset on axis 0. The first unit
 * requested takes that slot, and each later unit gets its own axis, dataset and renderer at the
 * next index. The maps map and mapR, keyed by upper-case unit, link a unit to its dataset and
 * renderer index, which the add methods use to add and colour a series. A ChartSourceHandler
 * change rebuilds the chart from its data sources. A mouse click marks the crosshair point with
 * value and time and passes the time to the TimeChangeListener.
 */
package frontoffice.Gui.Structure.Chart;

import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Common.ChartSourceHandler;
import frontoffice.Gui.Common.IChartSourceHandler;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MediumColor;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class TimeValueChart  extends JPanel implements IChartSourceHandler, ChartMouseListener {
	
	int  NO_SUCH_PAGE =1, PAGE_EXISTS = 0;

	MouseEvent tr;

	XYPointerAnnotation annotation1 = null;

	XYPointerAnnotation annotation2 = null;

	/**
	 * Resource bundle for UI text; its "zeit" key labels the time axis.
	 */
	static  ResourceBundle res = java.util.ResourceBundle
	.getBundle("res.frontoffice.Gui.Structure.Res");

	private static final long serialVersionUID = -3858264809953145386L;

	protected boolean stack = false;

	protected ArrayList<Object> sourceObjectList = null;
	
	ChartSourceHandler chartSourceHandler = null;

	JFreeChart jfreechart =null;

	XYPlot xyplot =null;

	boolean noData =true;

	/**
	 * Dataset for each unit, keyed by upper-case unit; the first unit takes over the placeholder
	 * "KW" entry that createChart puts here.
	 */
	HashMap<String, TimeSeriesCollection > map = new HashMap<String, TimeSeriesCollection>();

	/**
	 * Renderer and range-axis index for each upper-case unit; addValues and addValuesStairs look
	 * the renderer up here to colour the series they just added.
	 */
	HashMap<String, Integer> mapR = new HashMap<String, Integer>();

	int coloredLineNumber=0;

	XYItemRenderer renderer =null;

	/**
	 * Highest range-axis index in use; createAxis raises it before registering a new axis, and
	 * getTimeseriescollection puts the new dataset at that same index.
	 */
	int currentAxis=0;


	BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * Passed to setAutoRangeIncludesZero on every range axis, so true forces zero into each auto
	 * range.
	 */
	boolean zeroLine = false;

	long firstDate=0;

	String title=null;

	/**
	 * Rebuilt by clear, because it wraps the JFreeChart instance that clear replaces.
	 */
	ChartPanel chartpanel=null;

	/**
	 * Receives the clicked time from updateCross; may stay null.
	 */
	TimeChangeListener timeChangeListener = null;

	/**
	 * @return Returns the timeChangeListener.
	 */
	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	/**
	 * @param timeChangeListener The timeChangeListener to set.
	 */
	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}




	/**
	 * Picks the series colour from the source object; cleared together with the chart.
	 */
	MediumColor mediumColor =null;

	public TimeValueChart(boolean zeroLine, String title) {
		mediumColor = new MediumColor();

		this.zeroLine=zeroLine;
		this.title=title;

		setLayout(borderLayout1);

		// Must run before the ChartPanel is built, since the panel wraps the jfreechart it
		// creates.
		createChart();

		chartpanel = new ChartPanel(jfreechart,false);
		chartpanel.setPreferredSize(new Dimension(500, 300));



		// Add the chart panel to your GUI...
		chartpanel.setMouseZoomable(true, true);
		// With this listener, a click leads to the crosshair annotations drawn by updateCross.
		chartpanel.addChartMouseListener(this);
		add(chartpanel,BorderLayout.CENTER);
	}

	/**
	 * Builds a new chart whose only dataset, axis 0 and step renderer belong to the placeholder
	 * unit "KW"; the first getTimeseriescollection call renames that entry and relabels the axis.
	 * Called by the constructor and by clear, which empties map and mapR first.
	 */
	private void createChart() {

		String unit = "KW";



		TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();

		map.put(unit,timeseriescollection);
		mapR.put(unit,Integer.valueOf(0));

		// Legend and tooltips on, URLs off; the empty title is replaced below when a title was
		// given.
		jfreechart = ChartFactory.createTimeSeriesChart( "", res.getString("zeit"),unit,timeseriescollection,true,true,false);
		if(title!=null)jfreechart.setTitle(title);
		jfreechart.setBackgroundPaint(Color.white);

		xyplot = (XYPlot) jfreechart.getPlot();
		xyplot.setBackgroundPaint(Color.white);
		xyplot.setDomainGridlinePaint(Color.black);
		xyplot.setRangeGridlinePaint(Color.black);
		xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);
		xyplot.setRangeZeroBaselineVisible(true);


		// Step rendering keeps each value flat until the next point.
		XYStepRenderer renderer = new XYStepRenderer();
		xyplot.setRenderer(renderer);

		((NumberAxis)xyplot.getRangeAxis()).setAutoRangeIncludesZero(zeroLine);
	}




	/**
	 * Adds one series whose value changes appear one second after the previous sample instead of
	 * at the new sample. Example: samples (0 ms, 5) and (60000 ms, 7) give points (0,5), (1000,7)
	 * and (60000,7), so the step line rises to 7 at 1000 ms. The series goes into the dataset of
	 * the given unit and gets the object's colour.
	 */
	public  void  addValuesStairs(String title, TimeValueInterface object, String unit, ArrayList<TimeValue> list){
		object.getMedium();
		TimeSeries timeseries = null;
		timeseries =  new TimeSeries(title);

		// NaN marks that there is no previous sample, so the first sample never adds a step point.
		double lastValue = Double.NaN;

		long lastTime =0;
		for (TimeValue t : list) {

			// A failing add, such as a time already in the series, which TimeSeries.add rejects,
			// is printed and the loop goes on; lastValue and lastTime then keep the older sample.
			try {

				if(!Double.isNaN(lastValue) && t.getValue()!=lastValue){
					timeseries.add(new FixedMillisecond(new Date(lastTime+1000)),	 t.getValue() );
				}
				// A sample exactly 1000 ms after the previous one with a changed value has the time
				// of the step point above; addOrUpdate keeps it so last value and time still follow.
				timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())),	 t.getValue() );

				lastValue=t.getValue();
				lastTime=t.getTime();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		timeseries.setDomainDescription(title);


		// Must come before the colour lookup, because it registers a new unit in mapR.
		TimeSeriesCollection timeSeriesCollection = getTimeseriescollection(unit);
		timeSeriesCollection.addSeries(timeseries);

		Color color = mediumColor.getColor(object);

		// The series just added is the last in its collection, so its index is the count minus
		// one; the renderer index comes from mapR.
		xyplot.getRenderer(mapR.get(unit.toUpperCase()).intValue()).setSeriesPaint(timeSeriesCollection.getSeriesCount()-1,color);

	}

	/**
	 * Adds one series for the given unit, with every value multiplied by factor. When period is
	 * positive, each timestamp is moved one period back with MeasurePos.stepTimeBack. A closing
	 * point one period after the last shifted time then repeats the last value, so the final
	 * interval is drawn as well.
	 */
	public  void  addValues(String title, TimeValueInterface object, String unit, int period, double factor, ArrayList<TimeValue> list){
		object.getMedium();
		// The shift works on copies, so the caller's TimeValue objects keep their times.
		ArrayList<TimeValue> myValueList = new ArrayList<TimeValue>();
		for (TimeValue t : list) {
			myValueList.add(new TimeValue(t.getTime(),t.getValue(),t.isholeValue()));
		}
		// Zeitstempel um eine Periode zurueckrechnen
		if(period>0 && myValueList.size()>0 ){
			Calendar c =Calendar.getInstance();
			c.setTimeInMillis( myValueList.get(0).getTime());
			for (TimeValue t : myValueList){
				c.setTimeInMillis( t.getTime());
				MeasurePos.stepTimeBack(period,c);
				t.setTime(c.getTimeInMillis());
			}
			c.setTimeInMillis( myValueList.get(myValueList.size()-1).getTime());
			//Fuege letzten Wert nochmal dran
			MeasurePos.stepTime(period,c);
			// Example: shifted times t1' to tn' with last value 9 get one more point at tn'
			// stepped forward by period, also with value 9.
			myValueList.add(new TimeValue(c.getTimeInMillis(), myValueList.get(myValueList.size()-1).getValue()));
		}
		TimeSeries timeseries = null;

		timeseries =  new TimeSeries(title);

		// Hole values are stored as null, which leaves a gap in the line. A time already present
		// makes add throw; that sample is printed and skipped.
		for (TimeValue t : myValueList) {
			try {
				if(t.isHoleValue)timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())),
						(java.lang.Number)null);
				else
					timeseries.add(new FixedMillisecond(new Date(t.getTime())),
							t.getValue()*factor);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		timeseries.setDomainDescription(title);


		TimeSeriesCollection timeSeriesCollection = getTimeseriescollection(unit);
		timeSeriesCollection.addSeries(timeseries);

		Color color = mediumColor.getColor(object);

		xyplot.getRenderer(mapR.get(unit.toUpperCase()).intValue()).setSeriesPaint(timeSeriesCollection.getSeriesCount()-1,color);

	}

	boolean isFirst=true;

	/**
	 * Returns the dataset for a unit, matching units case-insensitively through upper-case keys.
	 * The first call after createChart or clear moves the placeholder "KW" dataset to this unit
	 * and relabels axis 0, whatever the unit. Later unknown units get a new dataset, a step
	 * renderer and an axis at the index set by createAxis.
	 */
	public TimeSeriesCollection getTimeseriescollection(String unit) {
		TimeSeriesCollection timeseriescollection =null;

		timeseriescollection = map.get(unit.toUpperCase());

		if(isFirst){ // die erste Seite
			timeseriescollection = map.get("KW");
			map.remove("KW");
			map.put(unit.toUpperCase(),timeseriescollection);
			xyplot.getRangeAxis(0).setLabel(unit);
			mapR.put(unit.toUpperCase(),Integer.valueOf(0));
			isFirst=false;
		}
		if(timeseriescollection ==null){ // neue Seite erzeugen
			timeseriescollection = new TimeSeriesCollection();
			// getAxis creates and registers an axis, raising currentAxis, only if no range axis
			// already has this label.
			getAxis(unit);
			xyplot.setDataset(currentAxis, timeseriescollection);

			// Replaces the StandardXYItemRenderer that createAxis installed at this index, so
			// these series are also drawn as steps.
			XYStepRenderer renderer = new XYStepRenderer();
			xyplot.setRenderer(currentAxis, renderer);
			// Without this mapping the new dataset would be scaled against axis 0.
			xyplot.mapDatasetToRangeAxis(currentAxis, currentAxis);
			map.put(unit.toUpperCase(),timeseriescollection);
		}
		return timeseriescollection;
	}

	/**
	 * Looks for a range axis whose label equals the unit, ignoring case, and calls createAxis when
	 * none matches. Every range axis is cast to NumberAxis.
	 */
	public NumberAxis getAxis(String unit) {
		NumberAxis numberAxis = null;

		NumberAxis n = null;
		int count = xyplot.getRangeAxisCount();

		for(int i=0;i<count;i++){
			n=(NumberAxis)xyplot.getRangeAxis(i);
			if(n.getLabel().equalsIgnoreCase(unit)){
				numberAxis =n;
				break;
			}
		}
		if(numberAxis==null){
			numberAxis =createAxis(unit);
		}
		return numberAxis;
	}

	/**
	 * Adds a NumberAxis labelled with the unit at the next index on the bottom-or-right side and
	 * records that index in mapR under the upper-case unit. Each extra axis gets the fixed
	 * dimension 10.
	 */
	public NumberAxis createAxis(String unit) {


		NumberAxis numberaxis;
		numberaxis = new NumberAxis(unit);
		numberaxis.setFixedDimension(10);
		numberaxis.setAutoRangeIncludesZero(zeroLine);
		numberaxis.setLabelPaint(Color.black);
		numberaxis.setTickLabelPaint(Color.black);
		currentAxis ++;
		xyplot.setRangeAxis(currentAxis, numberaxis);
		xyplot.setRangeAxisLocation(currentAxis, AxisLocation.BOTTOM_OR_RIGHT);

		StandardXYItemRenderer standardxyitemrenderer = new StandardXYItemRenderer();
		xyplot.setRenderer(currentAxis, standardxyitemrenderer);
		mapR.put(unit.toUpperCase(),Integer.valueOf(currentAxis));
		return numberaxis;
	}


	/**
	 * Resets the chart to its freshly built state. Colours, unit maps, isFirst and the axis
	 * counter are reset, createChart builds a new chart with the "KW" placeholder, and a new
	 * ChartPanel replaces the old one. map and mapR are emptied before createChart so that its
	 * placeholder entries are the only ones left.
	 */
	public void clear() {
		mediumColor.clear();

		map.clear();
		mapR.clear();
		createChart();
		coloredLineNumber = 0;
		isFirst=true;
		currentAxis=0;
		// The old panel shows the discarded chart, so it is removed before the new one takes the
		// same BorderLayout position.
		this.remove(chartpanel);
		chartpanel = new ChartPanel(jfreechart,false);
		chartpanel.setPreferredSize(new Dimension(500, 300));



		// Add the chart panel to your GUI...
		chartpanel.setMouseZoomable(true, true);
		chartpanel.addChartMouseListener(this);
		add(chartpanel,BorderLayout.CENTER);
	}

	/**
	 * Stores the chart to a JPEG file
	 *
	 * @param imageName
	 *            the filename for the image
	 * @throws Exception
	 */
	public void store(String imageName) throws Exception {
		try {
			// Image size follows the panel's current width and height.
			ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, this.getWidth(), this.getHeight());
		} catch (Exception ex) {
			throw new Exception("\nError: Image storing to '" + imageName
					+ "' failed: " + ex.getMessage());
		}
	}

	public  void setChartSourceHandler(ChartSourceHandler chartSourceHandler) {
		// Keeps the handler, whose sources chartSourceHandlerChanged and checkTime read, and
		// registers this chart as its listener.
		this.chartSourceHandler = chartSourceHandler;
		chartSourceHandler.addListener(this);
	}


	/**
	 * Rebuilds the chart from all data sources of the handler. Each source becomes one addValues
	 * series, shifted by its object's period with factor 1; checkTime then sets the time axis and
	 * title.
	 */
	public void chartSourceHandlerChanged() {
		clear();

		for (ChartDataSource c : chartSourceHandler.chartDataSources()){
			// When the min value is not Double.MAX_VALUE, the legend title gets min, max and sum;
			// otherwise only the plain title is used.
			if (c.getMinValue() != Double.MAX_VALUE)
			addValues(c.getTitle()+" Min.:" + FOFormat.formatNumber(c.getMinValue()) +
					" Max.:" + FOFormat.formatNumber(c.getMaxValue()) +
					" Sum.:" + FOFormat.formatNumber(c.getSum()),
					c.getSourceObject(), c.getYLable(), c.getSourceObject().getPeriod(), 1, c.values());
			else
				addValues(c.getTitle(), c.getSourceObject(), c.getYLable(), c.getSourceObject().getPeriod(), 1, c.values());
		}
		checkTime();
		validate();
		System.gc();
	}

	/**
	 * When the handler's min time is positive, the time axis stops auto-ranging and is fixed to
	 * min..max. That range, formatted as dd.MM.yyyy HH:mm, is appended to the title; otherwise the
	 * title is just title plus a space.
	 */
	public void checkTime(){
		String s="";
		if(chartSourceHandler.getMinTime()>0){
			s=DateTool.getTimeString("dd.MM.yyyy HH:mm",chartSourceHandler.getMinTime())
			+" - "+DateTool.getTimeString("dd.MM.yyyy HH:mm",chartSourceHandler.getMaxTime());


			Date dMin = new Date(chartSourceHandler.getMinTime());
			Date dMax = new Date(chartSourceHandler.getMaxTime());
			 DateAxis a = (DateAxis)xyplot.getDomainAxis(0);
			 a.setAutoRange(false);
			 a.setMinimumDate(dMin);
			 a.setMaximumDate(dMax);
		}

		jfreechart.setTitle( new TextTitle(title + " "+s, getFont()));
	}

	public void print(){
		chartpanel.createChartPrintJob();
	}

	/**
	 * Runs updateCross on a separate thread after a one-second pause, giving the plot time to move
	 * its crosshairs to the clicked point before their values are read. The annotations are
	 * therefore changed outside the Swing event thread.
	 */
	public void chartMouseClicked(ChartMouseEvent event) {

		Thread t = new Thread("TVCMouseCl"){
			public void run(){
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
	 * Labels the crosshair point with a blue pointer showing the value to two decimals. For a
	 * domain value above 100000000 it also adds a blue time text near the bottom of the plot and
	 * passes that time to timeChangeListener. Old annotations are removed first, so only the
	 * latest click stays marked.
	 */
	public void updateCross(){
		String v=""+ FOFormat.formatNumber(xyplot.getRangeCrosshairValue(),2) ;
		String t =null;
		if(xyplot.getDomainCrosshairValue()>100000000){
			long time =(long) xyplot.getDomainCrosshairValue();

			t= DateTool.getTimeString("dd.MM.yyyy HH:mm:ss",time);
			if(this.timeChangeListener!=null)this.timeChangeListener.timeHasChanged(time);
		}

		if(annotation!=null)xyplot.removeAnnotation(annotation);
		if(annotation1!=null)xyplot.removeAnnotation(annotation1);
		if(annotation2!=null)xyplot.removeAnnotation(annotation2);

		xyplot.setDomainCrosshairPaint(Color.red);
		xyplot.setRangeCrosshairPaint(Color.red);

		double dif = xyplot.getRangeAxis().getRange().getUpperBound()-xyplot.getRangeAxis().getRange().getLowerBound();
		double difLR =	xyplot.getDomainAxis().getRange().getUpperBound()-xyplot.getDomainAxis().getRange().getLowerBound();

		// oben is true in the top 20% of the visible value range, rechts in the right 15% of the
		// visible time range; together they choose the pointer angle and text anchor. Example:
		// range 0..100 with crosshair 85 gives 85 > 80, so oben.
		boolean oben=( (xyplot.getRangeCrosshairValue()-xyplot.getRangeAxis().getRange().getLowerBound()> dif* 0.8));
		boolean rechts=( (xyplot.getDomainCrosshairValue()-xyplot.getDomainAxis().getRange().getLowerBound()> difLR* 0.85));

		if( oben){
			if(rechts){
				annotation1 =new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(),
						xyplot.getRangeCrosshairValue(),-Math.PI/0.8);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			}
			else{
				annotation1 =new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(),
						xyplot.getRangeCrosshairValue(), Math.PI/4);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}

		}
		else{
			if(rechts){
				annotation1 =new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(),
						xyplot.getRangeCrosshairValue(),-Math.PI*0.75);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			}
			else{
				annotation1 =new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(),
						xyplot.getRangeCrosshairValue(), Math.PI/4);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}
		}

		annotation1.setPaint(Color.blue);
		annotation1.setArrowPaint(Color.blue);
		xyplot.addAnnotation(annotation1);


		if(t!=null){
			// The y position is the lower bound plus 5% of the range's central value; for example,
			// range 0..200 gives 0 + 100*0.05 = 5.
			annotation= new XYTextAnnotation(t,xyplot.getDomainCrosshairValue() ,
					xyplot.getRangeAxis().getRange().getLowerBound() + xyplot.getRangeAxis().getRange().getCentralValue()*.05);
			// Right anchor when the point lies right of the visible time centre, so the text
			// extends toward the centre.
			if(xyplot.getDomainCrosshairValue()>xyplot.getDomainAxis().getRange().getCentralValue()){
				annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			}
			else{
				annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}



			annotation.setPaint(Color.blue);
			xyplot.addAnnotation(annotation);
		}
	}

	/**
	 * Same marking as updateCross, but the pointer follows one rule: above 90% of the visible
	 * value range it points at angle PI/4, otherwise at -PI/4. It also logs time and value through
	 * FODebug and does not notify timeChangeListener.
	 */
	public void updateCrossAlt(){
		String v=""+ FOFormat.formatNumber(xyplot.getRangeCrosshairValue(),2) ;
		String t =null;
		if(xyplot.getDomainCrosshairValue()>100000000){
			t=DateTool.getTimeString("dd.MM.yyyy HH:mm:ss",(long) xyplot.getDomainCrosshairValue());
		}
		FODebug.println(t+" "+v);
		if(annotation!=null)xyplot.removeAnnotation(annotation);
		if(annotation1!=null)xyplot.removeAnnotation(annotation1);
		if(annotation2!=null)xyplot.removeAnnotation(annotation2);

		xyplot.setDomainCrosshairPaint(Color.red);
		xyplot.setRangeCrosshairPaint(Color.red);


		double dif = xyplot.getRangeAxis().getRange().getUpperBound()-xyplot.getRangeAxis().getRange().getLowerBound();
		if( (xyplot.getRangeCrosshairValue()-xyplot.getRangeAxis().getRange().getLowerBound()> dif* 0.9)){
			annotation1 =new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(),
					xyplot.getRangeCrosshairValue(), Math.PI/4);
			annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
		}
		else{
			annotation1 =new XYPointerAnnotation(v, xyplot.getDomainCrosshairValue(),
					xyplot.getRangeCrosshairValue(),-Math.PI/4);
			annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
		}
		annotation1.setPaint(Color.blue);
		annotation1.setArrowPaint(Color.blue);
		xyplot.addAnnotation(annotation1);


		if(t!=null){
			annotation= new XYTextAnnotation(t,xyplot.getDomainCrosshairValue() ,
					xyplot.getRangeAxis().getRange().getLowerBound() + xyplot.getRangeAxis().getRange().getCentralValue()*.05);
			if(xyplot.getDomainCrosshairValue()>xyplot.getDomainAxis().getRange().getCentralValue()){
				annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			}
			else{
				annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}



			annotation.setPaint(Color.blue);
			xyplot.addAnnotation(annotation);
		}
	}

	/**
	 * Time text of the last clicked point, removed and replaced by each updateCross or
	 * updateCrossAlt call.
	 */
	XYTextAnnotation annotation = null;




	/**
	 * Mouse moves are ignored; only clicks update the annotations.
	 */
	public void chartMouseMoved(ChartMouseEvent event) {

	}




}
