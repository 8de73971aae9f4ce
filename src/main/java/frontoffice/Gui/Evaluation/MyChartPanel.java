/*
 * Hosts one time chart and a data table in tabs, plus an optional third tab holding the table
 * passed to addPeakTable. Data-source adds, removals and clear go to the hosted chart, and the
 * table is refreshed only if the Table tab is showing; otherwise it is built when that tab is
 * chosen. setStack swaps the hosted chart between a FreeChart, which sends time changes back here,
 * and a FreeStackChart. Time changes are stored and passed on to the current listener, which
 * initTable sets to the newest table.
 */
package frontoffice.Gui.Evaluation;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Tools.IFChartListener;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

public class MyChartPanel extends JPanel implements IFChartListener,
		TimeChangeListener {

	private static final long serialVersionUID = -7912778381892899826L;
	/**
	 * These are tab indices: jbInit adds the chart tab first and the table tab second, and
	 * addPeakTable uses index 2.
	 */
	public final static int CHART = 0;
	public final static int TABLE = 1;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Evaluation.Res");
	
	DataTable table = null;
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JPanel jPChart = new JPanel();
	JPanel jPTable = new JPanel();
	JPanel jPPeakTable = new JPanel();
	JTable peakTable = null;
	JScrollPane jSPTable = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();
	BasicChart chart = null;
	BorderLayout borderLayout3 = new BorderLayout();
	long chartTime = 0;
	public JPopupMenu popUpMenu = null;
	boolean isStack = false;
	TimeChangeListener timeChangeListener = null;
	/**
	 * Holds the last time from timeHasChanged; initTable moves each new table to it.
	 */
	long currentTime = 0;
	DBFactory factory = null;

	/**
	 * Construct the panel
	 */
	public MyChartPanel(DBFactory factory) {
		try {
		    this.factory = factory;
			jbInit();
			FreeChart freeChart = new FreeChart(factory);
			freeChart.setTimeChangeListener(this);
			setChart(freeChart);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setChart(BasicChart chart){
		this.chart = chart;
		// Replaces whatever chart was shown, so the previous chart and its sources can no longer
		// be reached through this panel.
		chart.setBounds(10, 10, 500, 400);
		jPChart.invalidate();
		jPChart.removeAll();
		jPChart.add(chart, BorderLayout.CENTER);
		jPChart.validate();
		// Each call attaches a fresh mouse adapter to the new chart.
		chart.addMouseListener(new MyChartPanel_jPChart_mouseAdapter(this));
	}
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

    public BasicChart getChart() {
        return chart;
    }

    /**
	 * Component initialization
	 * 
	 * @throws Exception
	 */
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jPTable.setLayout(borderLayout2);
		jPChart.setLayout(borderLayout3);
		jTabbedPane1.addChangeListener(new MyChartPanel_jTabbedPane1_changeAdapter(this));
		this.add(jTabbedPane1, BorderLayout.CENTER);
		jTabbedPane1.add(jPChart, "Chart");
		jTabbedPane1.add(jPTable, "Tabelle");
		jPTable.add(jSPTable, BorderLayout.CENTER);
	}

	public void addPeakTable(JTable table){

		jPPeakTable = new JPanel();
		jPPeakTable.setLayout(borderLayout4);
		JScrollPane jSPPeakTable = new JScrollPane();
		jSPPeakTable.getViewport().add(table);
		peakTable = table;
		jPPeakTable.add(jSPPeakTable, BorderLayout.CENTER);
		// Keeps at most one third tab: any existing one is removed before the new tab is added.
		// The table is kept for print.
		if (jTabbedPane1.getComponentCount() > 2)
			jTabbedPane1.remove(2);
		jTabbedPane1.add(jPPeakTable, res.getString("spitzenlast"));
	}

	/** 
	 * This method removes a datasource from chart and table.
	 * 
	 * @param name
	 */
	public void removeDataSource(String name){
		
		chart.removeDataSource(name);
		checkTable();
	}
	/** 
	 * This method removes a datasource from chart and table.
	 * 
	 * @param d
	 */
	public void removeDataSource(ChartDataSource d){
		
		chart.removeDataSource(d);
		checkTable();
	}
	public void removeDataSource(Object o){
		
		chart.removeDataSource(o);
		checkTable();
	}
	public boolean containsSourceObject(Object o){
		return chart.containsSourceObject(o);
	}
	public ArrayList<Object> sourceObjects(){
		return chart.sourceObjects();
	}
	public ArrayList<ChartDataSource> dataSources(){
		return chart.dataSources();
	}
	public void clear(){
		
		chart.clear();
	    checkTable();
	}

	public void print(){
		// On the Table tab the data table is printed, and on any other non-chart tab the peak
		// table. Nothing is printed if the chosen table is null.
		JTable t = jTabbedPane1.getSelectedIndex() == TABLE ? table : peakTable;
		if (jTabbedPane1.getSelectedIndex() == CHART){
			
			chart.print();
		}	else if (t != null){
			try {
				t.print();
			} catch (PrinterException e) {
				e.printStackTrace();
			}
		}
	}
	public void checkTable(){
		// The table is rebuilt only while its tab is showing; otherwise the change adapter builds
		// it when the tab is chosen.
		if (jTabbedPane1.getSelectedIndex() == TABLE)
			initTable();
	}

	public void addFirstDataSource(ChartDataSource d){
		
		chart.addFirstDataSource(d);
		checkTable();
	}

	public void addSecDataSource(ChartDataSource d){
		
		chart.addSecDataSource(d);
		checkTable();
	}
	/**
	 * This method stores the chart to a file as image.
	 * 
	 * @param name
	 */
	public void store(String name){
		try {
			// Failures are printed and not passed on.
			chart.store(name);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    void jTabbedPane1_stateChanged(ChangeEvent e) {
        try {
            switch (jTabbedPane1.getSelectedIndex()) {
                case CHART:
                    break;
                case TABLE:
                    // Switching to the Table tab always rebuilds the table from the current
                    // sources.
                    initTable();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	public void initTable(){
		// Each call builds a new table and makes it the time listener, so earlier tables no longer
		// receive time updates.
		table = new DataTable(chart.dataSources());
		setTimeChangeListener(table);
		jSPTable.getViewport().removeAll();
		jSPTable.getViewport().add(table);
		table.setViewPort(jSPTable.getViewport());
		validate();
		// Brings the fresh table to the last known time.
		table.timeHasChanged(currentTime);
	}
	public File saveTable(String root){
		
		File ret = null;
		// Builds the table on demand if the Table tab was never opened.
		if (table == null)
			initTable();
		if (table != null){
			ret = table.saveToFile(root);
		}
		
		return ret;

	}

	public void currentChartValue(long time, double value) {
		// Only the time is kept; the value is ignored.
		chartTime = time;
	}
	
	
	public void setStack(boolean stack){
		this.isStack = stack;
		if (stack){
		    // The stacked chart gets no time listener, and any third tab stays.
		    setChart(new FreeStackChart());
		} else {
			// Returning to the non-stacked chart removes the third tab.
			if (jTabbedPane1.getComponentCount() == 3)
			    jTabbedPane1.remove(2);
			FreeChart freeChart = new FreeChart(factory);
			freeChart.setTimeChangeListener(this);
			setChart(freeChart);
		}
			
	}
	public boolean isStack(){
		return this.isStack;
	}
	/**
	 * Sets the horizontal zero line
	 * 
	 * @param zeroLine The zeroLine to set.
	 */
	public void setZeroLine(boolean zeroLine) {
		
		// These display switches apply only to a FreeChart and do nothing while the stacked chart
		// is shown.
		if (chart != null && chart instanceof FreeChart)
			((FreeChart)chart).setZeroLine(zeroLine);
		
	}

	/**
	 * @param showWeekDays The showWeekDays to set.
	 */
	public void setShowWeekDays(boolean showWeekDays) {
		if (chart != null && chart instanceof FreeChart)
			((FreeChart)chart).setShowWeekDays(showWeekDays);
	}

	/**
	 * @param fixRange to set
	 */
	public void setFixRange(boolean fixRange) {
		
		if (chart != null && chart instanceof FreeChart)
			((FreeChart)chart).setFixRange(fixRange);
		
	}

	/**
	 * @param showOnlyName The showOnlyName to set.
	 */
	public void setShowOnlyname(boolean showOnlyName) {
		if (chart != null && chart instanceof FreeChart)
			((FreeChart)chart).setShowOnlyName(showOnlyName);
	}
	
	public void timeHasChanged(long time){
		currentTime = time;
		// Passed on to the listener, which is the current data table once initTable has run.
		if (timeChangeListener != null)
			timeChangeListener.timeHasChanged(time);
	}
	public BufferedImage getBufferedImage(int w, int h){
		// Valid only while a FreeChart is shown; with the stacked chart the cast throws
		// ClassCastException.
		BufferedImage img = ((FreeChart)chart).getBufferedImage(w, h);
		return img;
	}
}
