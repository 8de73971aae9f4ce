package frontoffice.Gui.Analysis.WindChart;

import frontoffice.Gui.Evaluation.BasicChart;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PolarPlot;
import org.jfree.chart.ui.TextAnchor;

/**Diese Klasse realisiert ein Polar-Diagramm fuer Windrichtung und Windgeschwindigkeit.*/
public class WindChart extends BasicChart implements ChartMouseListener {
	private static final long serialVersionUID = 7151124723674798329L;
	/**Ressourcen der Analyse-Oberflaeche*/
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	/**Datensources*/
	protected ArrayList<ChartDataSource> dataSourceList = null;
	/**Source Objects*/
	protected ArrayList<Object> sourceObjectList= null;
	/**JFreeChart*/
	JFreeChart jfreechart = null;
	/**Plot*/
	PolarPlot plot = null;
	/**Flag, das anzeigt, ob Daten vorhanden sind*/
	boolean noData = true;
	/** Layout des Panels*/
	BorderLayout borderLayout1 = new BorderLayout();
	/**ChartPanel*/
	ChartPanel chartpanel = null;
	/**Index der aktuellen Achse*/
	int currentAxis = 0;
	/**Ein Listener, der bei einer Neupositionierung auf der Zeitachse unterrichtet wird*/
	TimeChangeListener timeChangeListener = null;
	/**Wochentag*/
	int dayOfWeek = -1;

	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}

	/**Konstruktor*/
	public WindChart() {
		this.setLayout(borderLayout1);
		ChartColor.clear();
		createChart();
		// false: the ChartPanel draws without an off-screen buffer.
		chartpanel = new ChartPanel(jfreechart,false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true,true);
		chartpanel.addChartMouseListener(this);
		add(chartpanel, BorderLayout.CENTER);

	}

	/**erzeugen des Charts*/
	private void createChart() {

		// An empty dataset lets the plot exist before any source is set.
		WindXYDataset wind=new WindXYDataset();

		ValueAxis radiusAxis = new NumberAxis();
		radiusAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		MyDefaultPolarItemRenderer dpir=new MyDefaultPolarItemRenderer();
		// addFirstDataSource casts the plot's renderer back to MyDefaultPolarItemRenderer, so this
		// renderer type must be kept.
		PolarPlot newplot=new  PolarPlot(wind.getData(), radiusAxis, dpir){

			/**Beschriftung der Winkelachse mit Himmelsrichtungen*/
			protected List refreshAngleTicks(){


				ArrayList<NumberTick> ticks =new ArrayList<NumberTick>();

				ticks.add(new NumberTick(Integer.valueOf(0), "N(360\u00b0)", TextAnchor.TOP_LEFT,  TextAnchor.TOP_LEFT, 0.0));
				ticks.add(new NumberTick(Integer.valueOf(45), "NE", TextAnchor.TOP_LEFT,  TextAnchor.TOP_LEFT, 0.0));
				ticks.add(new NumberTick(Integer.valueOf(90), "E(90\u00b0)", TextAnchor.TOP_LEFT,  TextAnchor.TOP_LEFT, 0.0));
				ticks.add(new NumberTick(Integer.valueOf(135), "SE", TextAnchor.TOP_LEFT,  TextAnchor.TOP_LEFT, 0.0));
				ticks.add(new NumberTick(Integer.valueOf(180), "S(180\u00b0)", TextAnchor.TOP_LEFT,  TextAnchor.TOP_LEFT, 0.0));
				ticks.add(new NumberTick(Integer.valueOf(225), "SW", TextAnchor.TOP_LEFT,  TextAnchor.TOP_LEFT, 0.0));
				ticks.add(new NumberTick(Integer.valueOf(270), "W(270\u00b0)", TextAnchor.TOP_LEFT,  TextAnchor.TOP_LEFT, 0.0));
				ticks.add(new NumberTick(Integer.valueOf(315), "NW", TextAnchor.TOP_LEFT,  TextAnchor.TOP_LEFT, 0.0));
				return ticks;
			}

		};
		plot=newplot;
		plot.setBackgroundPaint(Color.lightGray);
		// false: the chart has no legend.
		jfreechart = new JFreeChart(res.getString("archivdaten"),JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		jfreechart.setBackgroundPaint(Color.white);

	}


	/**Hinzufuegen der Datenquellen zum Chart und entsprechende Anzeige im Chartbereich
	 * @param direction die Windrichtungs-Source
	 * @param speed die Windgeschwindigkeits-Source
	 */
	public void addFirstDataSource(ChartDataSource direction,ChartDataSource speed) {
		invalidate();
		WindXYDataset xyDataset=new WindXYDataset(direction,speed);
		// Sources are appended, not replaced. A second call leaves four sources while the plot
		// shows only the latest dataset.
		dataSources().add(direction);
		dataSources().add(speed);

		addSourceObject(direction);
		addSourceObject(speed);

		plot.setDataset(xyDataset.getData());

		MyDefaultPolarItemRenderer dpir=(MyDefaultPolarItemRenderer)plot.getRenderer();
		dpir.setPlot(plot);
		plot.setRenderer(dpir);

        String speedUnit=speed.getSourceObject().getUnit();
        direction.getSourceObject().getUnit();

		ValueAxis vAxis = plot.getAxis();
		// PolarPlot.getAxis is the radius axis, so the radius is labelled with the speed unit.
		vAxis.setLabel(speedUnit);

   		// Now in Unix seconds, the same unit as getMinTime and getMaxTime. Both sources were just
   		// added, so getMaxTime has an element at index 0.
   		int time = (int)(System.currentTimeMillis()/1000);
   		if(this.getMinTime()>time||this.getMaxTime()<time){
   			dpir.setC(Color.blue);
   		}

		checkTime();
		validate();
	}

	public double round(double value) {
		// This truncates toward zero to one decimal, e.g. 2.37 gives 2.3 and -2.37 gives -2.3.
		// value*10 must fit in an int.
		double ret = (int)(value*10)/(double)10;
		return ret;
	}

	/**Loeschen aller Datenquellen und Neuaufbau des Charts*/
	public void clear() {
		// The lists are recreated lazily by dataSources and sourceObjects, so clearing never
		// leaves them null for callers.
		dataSourceList = null;
		sourceObjectList = null;
		currentAxis = 0;

		if(chartpanel != null) remove(chartpanel);
		// A fresh chart also resets the renderer colour set in addFirstDataSource.
		createChart();
		chartpanel = new ChartPanel(jfreechart,false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		chartpanel.setMouseZoomable(true,true);
		chartpanel.addChartMouseListener(this);
		this.invalidate();
		add(chartpanel, BorderLayout.CENTER);
		this.validate();
	}

	/**Entfernen von Elementen*/
	public void removeDataSource(ChartDataSource dataSource) {
	}
	public void removeDataSource(String name) {
	}
	public void removeFromChart(ChartDataSource dataSource) {
	}
	public void removeDataSource(Object sourceObject) {
	}

	public void addFirstDataSource(ChartDataSource dataSource) {
	}
	public void addSecDataSource(ChartDataSource dataSource) {
	}

	/**Liefert alle ersten Datenquellen zurueck*/
	public ArrayList<ChartDataSource> firstDataSources() {
		// firstDataSources and secDataSources both return the same single list.
		return dataSources();
	}
	public ArrayList<ChartDataSource> secDataSources() {
		return dataSources();
	}

	/**Liefert die enthaltenen DataSources zurück
	 * @return Die DataSources die in dem Chart enthalten sind
	 */
	public ArrayList<ChartDataSource> dataSources() {
		// Created on first use; this never returns null.
		if(dataSourceList == null)
			dataSourceList = new ArrayList<ChartDataSource>();
		return dataSourceList;
	}

	/**speichert das Chart mit dem uebergebenen Namen als JPEG
	 * @param imageName	Der Dateiname
	 * @throws Exception
	 */
	public void store(String imageName) throws Exception{
		try {
			// The image takes this component's current on-screen width and height.
			ChartUtils.saveChartAsJPEG(new File(imageName),jfreechart,this.getWidth(),this.getHeight());
		} catch(Exception ex) {
			// Only the cause's message is kept in the new exception.
			throw new Exception("\nError: Image storing to '"+imageName+"' failed: "+ex.getMessage());
		}
	}

	/**liefert den Start-Zeitpunkt des Charts zurück,
	 * ausgelesen aus den Chart-Daten
	 * @return den MinimalZeitpunkt nach Unix-Zeit
	 */
	protected int getMinTime() {
		ChartDataSource d = null;
		int ret=0;
		int s=dataSources().size();

		// An empty list gives 0, which checkTime treats as no data.
		if(s>0){
			int x=0;
	  		// The start value is the first nonzero getMinTime, since 0 means the source has no
	  		// data.
	  		do {
		 			d = dataSources().get(x);
		 			ret=d.getMinTime();
		 			x++;
    			}while(ret==0&&x<s);

	   		// From index 1 on, a smaller positive getMinTime or getFrom wins. getFrom is in ms,
	   		// hence /1000. Example: mins 0, 500 and B.from 400000 give 400.
	   		for(int i=1; i<s; i++) {
		 		d = dataSources().get(i);
		 		if(d.getMinTime()<ret&&d.getMinTime()>0) {
		 			ret=d.getMinTime();
		 		}
		  		if(((d.getFrom())/1000)<ret&&d.getFrom()>0) {
		  			ret=(int)((d.getFrom())/1000);
		 		}
	   		}
   		}else
   			return ret;

		return ret;
	}

	/**liefert den End-Zeitpunkt des Charts zurück,
	 * ausgelesen aus den Chart-Daten
	 * @return den MaximalZeitpunkt nach Unix-Zeit
	 */
	protected int getMaxTime() {

		// This requires at least one data source, because get(0) runs before the size check.
		ChartDataSource d = dataSources().get(0);

		int ret=0;
		int s=dataSources().size();

		if(s>0){
			d=null;
			d = dataSources().get(0);
		 	ret=d.getMaxTime();

		 	// The result is the largest getMaxTime or getTill/1000 over all sources, with getTill
		 	// in ms.
		 	if(d.getTill()/1000>ret){
		 		ret=(int)(d.getTill()/1000);
		 	}

		 	for(int i=1; i<s; i++){
		 		d = dataSources().get(i);
		 		if(d.getMaxTime()>ret)
		 			ret=d.getMaxTime();
		  		if(d.getTill()/1000>ret)
		  			ret=(int)(d.getTill()/1000);
		 	}
		}
		else
			return ret;

		return ret;
	}


	/**Setzt den Titel auf den Zeitraum der Daten*/
	public void checkTime() {

		String s=res.getString("keinedaten");
		// Only a start above 100000 s yields a date range. With no sources getMinTime is 0, so
		// getMaxTime is not reached.
		if(getMinTime()>100000L){
			s = DateTool.getTimeString("dd.MM.yyyy",getMinTime())+ " - "+ DateTool.getTimeString("dd.MM.yyyy",getMaxTime());
		}

		new Date(getMinTime()*1000L);
		jfreechart.setTitle(s);
	}

	/**Liefert den angezeigten Titel zurueck*/
	public String getTitle() {
		return jfreechart.getTitle().getText();
	}

	/**Setzt den uebergebenen Titel
	 * @param title	Der neue Titel
	 */
	public void setTitle(String title) {
		jfreechart.setTitle(title);
	}

	/**Druckt das das Chart als Image*/
	public void print() {
		chartpanel.createChartPrintJob();
	}

	XYPointerAnnotation annotation1 = null;
	XYPointerAnnotation annotation2 = null;
	MouseEvent tr;

	/**Nach einem Klick werden nach einer Sekunde die Crosshairs aktualisiert*/
	public void chartMouseClicked(ChartMouseEvent event) {

		// Each click starts its own thread. updateCross then runs off the event dispatch thread,
		// one second later.
		Thread t = new Thread("WindChartMouseClicked") { public void run() {
			try { sleep(1000);
			} catch(InterruptedException e) {
				e.printStackTrace();

			}
			updateCross();
		}};
		t.start();
	}

	/**Updaten der Crosshairs*/
	public void updateCross() {
	}

	XYTextAnnotation annotation = null;

	public void chartMouseMoved(ChartMouseEvent event) {
	}

	/**liefert alle enthaltenen sourceObjekte
	 * @return Die ab-Klassen-Elemente des Charts
	 */
	public ArrayList<Object> sourceObjects()
	{
		if(sourceObjectList == null)
		{
			// The list is assigned before the loop, so the nested addSourceObject calls see a
			// non-null list and do not recurse.
			sourceObjectList = new ArrayList<Object>();
			for(ChartDataSource s: dataSources()) addSourceObject(s);
		}
		return sourceObjectList;
	}


	/**Fuegt das sourceObject des ChartDataSource hinzu, falls es noch nicht enthalten ist
	 * @param s
	 */
	public void addSourceObject(ChartDataSource s)
	{
		// Sources without a source object are skipped, and objects equal to one already listed are
		// not added twice.
		if(s.getSourceObject()!= null)
		{
            boolean ok = true;
			for(Object o: sourceObjects())
			{
				if(s.getSourceObject().equals(o) ) {ok = false; break;}
			}
			if(ok) sourceObjects().add(s.getSourceObject());
		}
	}

	/**Prueft, ob ein bestimmtes Objekt (WetterObjekt, wirksource, clientdevice,...) schon verwendet wird.
	 * @param o Objekt
	 * @return true/false
	 */
	public boolean containsSourceObject(Object o) {
		boolean ret = false;
		// This checks the data sources themselves, not sourceObjectList, so it also works after
		// clear.
		for(ChartDataSource s: dataSources()) {
			if(s.getSourceObject() != null) {
				if(s.getSourceObject().equals(o) ) {
					ret =  true; break;
				}
			}
		}
		return ret;
	}
	
	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
}
