/*
 * Wraps one BarChart in a tab pane with a chart tab and a table tab that holds a DataTable of the
 * chart's bar data. The table is rebuilt from the chart's data sources when its tab is selected
 * and, while it is showing, after sources are added or the chart is cleared. Time changes from the
 * chart are kept in currentTime and forwarded to timeChangeListener, which initTable points at the
 * newest table so its selection follows the chart.
 */
package frontoffice.Gui.Analysis.BarChart;

import frontoffice.Gui.Tools.IFChartListener;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class MyChartPanel extends JPanel implements IFChartListener, TimeChangeListener  {

	private static final long		serialVersionUID		= -7912778381892899826L;

	/**
	 * Tab indices matching the order jbInit adds the chart and table tabs, which print, checkTable
	 * and the tab handler rely on.
	 */
	public final static int CHART 	= 0;
	public final static int TABLE 	= 1;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

	DataTable 						table 							= null;
	BorderLayout 					borderLayout1 			= new BorderLayout();
	BorderLayout 					borderLayout4 			= new BorderLayout();
	JTabbedPane 					jTabbedPane1 				= new JTabbedPane();
	JPanel 								jPChart 						= new JPanel();
	JPanel 								jPTable 						= new JPanel();
	JPanel 								jPPeakTable 				= new JPanel();
	JScrollPane 					jSPTable 						= new JScrollPane();
	BorderLayout 					borderLayout2 			= new BorderLayout();
	BarChart			 				chart 							= null;
	BorderLayout 					borderLayout3 			= new BorderLayout();
	long 									chartTime 					= 0;
	public JPopupMenu			popUpMenu 					= null;
	boolean 							isStack 						= false;

	TimeChangeListener		timeChangeListener 	= null;
	long 									currentTime 				= 0;

	public MyChartPanel(BarChartPanel panel) {
		try {
			jbInit();
			
			// The chart reports time changes back to this panel, which forwards them to the table.
			BarChart barChart = new BarChart(panel, panel.getType(), panel.getPeriod(), panel.getFrom(), panel.getTill());
			barChart.setTimeChangeListener(this);
			
			setChart(barChart);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setChart(BarChart chart) {

		this.chart = chart;
		chart.setBounds(10, 10, 500, 400);
		jPChart.invalidate();
		// Removing first keeps exactly one chart in the chart tab when a new chart replaces the
		// old one.
		jPChart.removeAll();
		jPChart.add(chart, BorderLayout.CENTER);
		jPChart.validate();

		chart.addMouseListener(new MyChartPanel_jPChart_mouseAdapter(this));
	}

	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}

	public BarChart getChart() {
		return chart;
	}

	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		
		jPTable.setLayout(borderLayout2);
		jPChart.setLayout(borderLayout3);
		jTabbedPane1.addChangeListener(new MyChartPanel_jTabbedPane1_changeAdapter(this));
		
		this.add(jTabbedPane1, BorderLayout.CENTER);
		jTabbedPane1.add(jPChart, "Chart");
		jTabbedPane1.add(jPTable, res.getString("tabelle"));
		
		jPTable.add(jSPTable, BorderLayout.CENTER);
	}

	public void print() {
		// Prints whatever the selected tab shows; on the table tab nothing happens until a table
		// has been built.
		if (jTabbedPane1.getSelectedIndex() == CHART)
			chart.print();
		else if (table != null)
			try {
				table.print();
			} catch (PrinterException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Only rebuilds while the table tab is visible; a hidden table is rebuilt when its tab is next
	 * selected.
	 */
	public void checkTable() {
		if (jTabbedPane1.getSelectedIndex() == TABLE)
			initTable();
	}
	
	public void addDataSource(BarChartDataSource dataSource) {

		chart.addDataSource(dataSource);
		checkTable();
	}

	public Object getSourceObject() {
		return chart.getSourceObject();
	}

	public boolean containsSourceObject(Object o) {
		return chart.containsSourceObject(o);
	}

	public ArrayList<Object> sourceObjects() {
		return chart.sourceObjects();
	}

	public void removeDataSource(Object object) {

		chart.removeDataSource(object);
	}

	public void store(String name) {
		try {
			chart.store(name);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public void clear() {

		chart.clear();
		checkTable();
	}

	public BarChartDataSource getMyDataSource() {
		return chart.getBarChartDataSource();
	}

	void jTabbedPane1_stateChanged(ChangeEvent e) {

		try {
			
			// Only selecting the table tab does work; returning to the chart tab leaves the last
			// table in place.
			switch (jTabbedPane1.getSelectedIndex()) {
				case TABLE:
					initTable();
					break;
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initTable() {
		// A new table is built on every call from the chart's current bar sources and period,
		// replacing the previous one in the viewport.
		table = new DataTable(
				chart.dataSourcesBar(), getChart().getPeriod()
		);

		// The newest table becomes the listener before the selection is synced, so later chart
		// time changes reach it rather than an old table.
		setTimeChangeListener(table);
		
		jSPTable.getViewport().removeAll();
		jSPTable.getViewport().add(table);
		validate();
		
		// Selects the row for the last time the chart reported; currentTime starts at 0.
		table.timeHasChanged(currentTime);
	}

	public File saveTable(String root) {

		File ret = null;
		
		// Builds the table on demand so saving works even if the table tab was never opened.
		if (table == null)
			initTable();

		if (table != null)
			ret = table.saveToFile(root);

		return ret;
	}

	public void currentChartValue(long time, double value) {

		chartTime = time;

	}

	public void setShowOnlyname(boolean showOnlyName) {
		
		if (chart != null)
			chart.setShowOnlyName(showOnlyName);
	}

	public void timeHasChanged(long time) {

		// The time is kept even without a listener so a table built later can select it.
		currentTime = time;
		
		if (timeChangeListener != null) 
			timeChangeListener.timeHasChanged(time);
	}
}
