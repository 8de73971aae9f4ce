package frontoffice.Gui.Analysis.WindChart;

import frontoffice.Gui.Evaluation.BasicChart;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Tools.IFChartListener;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**Die Klasse stellt einen Chartanzeiger dar, der sowohl den Chart selbst als auch eine Tabelle anzeigen kann.
d.h. Man kann wählen in welchem Panel man den Verlauf der Daten betrachten möchte*/
public class MyChartPanel extends JPanel implements IFChartListener, TimeChangeListener {

	private static final long serialVersionUID = -7912778381892899826L;

	/**Ressourcen der Analyse-Oberflaeche*/
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	/**Index des Chart-Tabs*/
	public static final int CHART = 0;
	/**Index des Tabellen-Tabs*/
	public static final int TABLE = 1;
	/**Tabelle in der die Werte des Diagramms dargestellt werden*/
	DataTable table = null;
	/**Layout des Panels*/
	BorderLayout borderLayout1 = new BorderLayout();
	/**TabbedPane in dem Diagramm und Tabelle liegen*/
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	/**Diagramm-Panel*/
	JPanel jPChart = new JPanel();
	/**Tabelle-Panel*/
	JPanel jPTable = new JPanel();
	/**Diagramm*/
	BasicChart chart = null;
	/**Scrollpane f. Tabelle*/
	JScrollPane jSPTable = new JScrollPane();
	/**Layout f. Tabellen-Panel*/
	BorderLayout borderLayout2 = new BorderLayout();
	/**Layout f. Diagramm-Panel*/
	BorderLayout borderLayout3 = new BorderLayout();
	/**Der aktuelle Zeitpunkt auf den gezeigten Daten (z.B. durch Crosshairpositionierung)*/
	long chartTime = 0;
/**Pop-Up-Menu des Screens*/
	public JPopupMenu popUpMenu = null;

	boolean isStack = false;

	/**Ein Listener, der bei einer Neupositionierung auf der Zeitachse unterrichtet wird*/
	TimeChangeListener timeChangeListener = null;
	
	/**Der aktuelle Zeitpunkt im Chart, z.B. durch Crosshair-Positionierung*/
	long currentTime = 0;
	

	/**Konstruktor*/
	public MyChartPanel() {
		// If jbInit or the chart setup throws, the exception is only printed and chart stays null.
		// Every delegating method below relies on this constructor having succeeded.
		try {
			jbInit();
			WindChart windChart = null;
			windChart=new WindChart();
			// The panel registers itself so that crosshair time changes from the chart reach
			// timeHasChanged and are passed on to the table.
			windChart.setTimeChangeListener(this);
			setChart(windChart);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**Anzeigen des uebergebenen Charts. Das Chart- Panel wird geleert, der Chart angezeigt
	 * und ein Standard-MouseListener uebergeben
	 * @param chart das neue Chart
	 */
	public void setChart(BasicChart chart) {
		this.chart = chart;
		// This is only an initial size. The BorderLayout of jPChart sets the real bounds on
		// validate.
		chart.setBounds(10, 10, 500, 400);
		jPChart.invalidate();
		// Only one chart is shown at a time, so the previous one is removed before the new one is
		// added.
		jPChart.removeAll();
		jPChart.add(chart, BorderLayout.CENTER);
		jPChart.validate();
		// Each call adds a new mouse adapter, but only to the chart just set.
		chart.addMouseListener(new MyChartPanel_jPChart_mouseAdapter(this));
	}
	
	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}

	/**liefert das aktuelle Chart zurueck
	 * @return das aktuelle Chart
	 */
	public BasicChart getChart() {
		return chart;
	}

	/**Layout des Panels, Komponenten int.*/
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jPChart.setLayout(borderLayout3);
		// The listener is attached before any tab exists. Adding the first tab selects index 0 and
		// fires stateChanged, which does nothing for CHART.
		jTabbedPane1.addChangeListener(new MyChartPanel_jTabbedPane1_changeAdapter(this));
		this.add(jTabbedPane1, BorderLayout.CENTER);
		// The tab order must match CHART = 0 and TABLE = 1, so the chart tab is added first.
		jTabbedPane1.add(jPChart, "Chart");
		jPTable.setLayout(borderLayout2);
	jTabbedPane1.add(jPTable,res.getString("tabelle"));
		jPTable.add(jSPTable,  BorderLayout.CENTER);
	}

	/**Unregisters Datasources from the Chart
	 * @param name The Name of the Datasources
	 */
	public void removeDataSource(String name) {
		chart.removeDataSource(name);
	}

	/**Unregisters Datasources from the Chart
	 * @param ds The Datasource
	 */
	public void removeDataSource(ChartDataSource ds) {
		chart.removeDataSource(ds);
	}

	/**Unregisters SourceObject from the Chart
	 * @param sourceObject The SourceObject
	 */
	public void removeDataSource(Object sourceObject) {
		chart.removeDataSource(sourceObject);
	}

	/**Prueft, ob ein bestimmtes SourceObject (wirksource, clientdevice,...) schon verwendet wird.
	 * @param o SourceObject
	 * @return true/false
	 */
	public boolean containsSourceObject(Object o) {
		return chart.containsSourceObject(o);
	}

	/**Liefert alle im Diagramm enthaltenen SourceObjects (ab-Objekte) zurueck.
	 * @return ArrayList der AB-Objekte
	 */
	public ArrayList<Object> sourceObjects() {
		return chart.sourceObjects();
	}

	/**Liefert die enthaltenen DataSources zurück
	 * @return Die DataSources die in dem Chart enthalten sind
	 */
	public ArrayList<ChartDataSource> dataSources() {
		return chart.dataSources();
	}

	/**Löschen des Charts*/
	public void clear() {
		chart.clear();
	}

	/**Druckt das Chart, wenn der Chart-Tab ausgewaehlt ist.*/
	public void print() {
		// With the table tab selected, nothing is printed.
		if(jTabbedPane1.getSelectedIndex() == CHART)
			chart.print();
	}

	/**Fuegt die Windrichtungs- und Windgeschwindigkeits-Quelle hinzu
	 @param d1 Windrichtung
	 @param d2 Windgeschwindigkeit
	 */
	public void addFirstDataSource(ChartDataSource d1,ChartDataSource d2) {
		((WindChart) chart).addFirstDataSource(d1, d2);
	}

	/**stores the chart in a file
	 * @param name The Filename
	 */
	public void store(String name) {
		try {
			chart.store(name);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**Bei Auswahl des Tabellen-Tabs wird die Tabelle neu initialisiert*/
	void jTabbedPane1_stateChanged(ChangeEvent e) {
		try {
		// Only selecting TABLE has an effect. The table is rebuilt on every selection, so it
		// always shows the chart's current data sources.
		switch(jTabbedPane1.getSelectedIndex()) {
			case TABLE: initTable(); break;
		}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**Initialisiert die Tabelle für die Archivdaten neu*/
	public void initTable() {
		// Each new table replaces the previous time listener, so only the latest table receives
		// time changes.
		table = new DataTable(chart.dataSources());
		this.setTimeChangeListener(table);
		jSPTable.getViewport().removeAll();
		jSPTable.getViewport().add(table);
		validate();  
		// The new table is moved straight to the last known time rather than starting at the
		// beginning.
		table.timeHasChanged(currentTime);
	}

	/** Speichert die Tabelle.
	 * @param root Das Root-Verzeichis 
	 * @see DataTable#saveToFile
	 * @return Refrerenz auf das File
	 */
	public File saveTable(String root) {
		File ret = null;
		// If the table tab was never opened, the table is built here first, so saving works
		// without it.
		if(table == null) initTable();
		if(table != null)
			ret = table.saveToFile(root);
		return ret;
	}

	/**Aufgerufen, wenn sich der Wert f.d. Chart veraendert
	 * @param time	The Time
	 * @param value The Value
	 */
	public void currentChartValue(long time,double value) {
		// The value is ignored; only the time is kept.
		this.chartTime = time;
	}

	/**Zeigt, ob ein Stackchart angezeigt wird
	@param stack true, wenn Stack
	*/
	public void setStack(boolean stack) {
		isStack = stack;
		if(stack) {
			WindChart windChart = new WindChart();
			windChart.setTimeChangeListener(this);
			setChart(windChart);
		}
		else {
			// Index 2 is a tab after CHART and TABLE. It is only removed when leaving stack mode.
			if(jTabbedPane1.getComponentCount()==3)
				jTabbedPane1.remove(2);
			WindChart windChart = new WindChart();
			windChart.setTimeChangeListener(this);
			setChart(windChart);
		}
	}

	/**liefert das Stack-flag zurueck*/
	public boolean isStack(){ return isStack; }

	/**In manchen Klassen muss nachdem der Zeitpunkt z.B. durch den Crosshair geändert wurde,
	 * neu positioniert werden. Diese Info wird dann weitergereicht*/
	public void timeHasChanged(long time) {
		// The time is stored so that a table created later by initTable starts at this position.
		currentTime = time;
		if(timeChangeListener != null)
			timeChangeListener.timeHasChanged(time);
		
	}
}
