/*
 * Shows one comparison chart, line or bar, in the first tab and a data table built from that
 * chart's two data sources in the second. The flag isLineChart is set by whichever of setChart or
 * setBarChart ran last. It decides which chart print, store, clear and getSourceObject delegate
 * to, so one of those setters must run first. The table is rebuilt from the active chart when its
 * tab is selected or when new data arrives while it is shown. Time changes reach timeHasChanged,
 * which stores the time and passes it on to the current listener, normally the table.
 */
package frontoffice.Gui.Analysis.CompareChart;

import frontoffice.Gui.Analysis.BarChart.BarChartDataSource;
import frontoffice.Gui.Tools.IFChartListener;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 * Panel mit zwei Reitern: dem Vergleichsdiagramm (Linie oder Balken)
 * und der zugehoerigen Datentabelle.
 */
public class MyChartPanel extends JPanel implements IFChartListener, TimeChangeListener{

	private static final long serialVersionUID = -7912778381892899826L;

	/**
	 * Tab indices; they match the order in which jbInit adds the chart and table panels.
	 */
	public static final int CHART = 0;
	public static final int TABLE = 1;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

	DataTable table = null;

	BorderLayout borderLayout1 = new BorderLayout();

	BorderLayout borderLayout4 = new BorderLayout();

	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JPanel jPChart = new JPanel();
	JPanel jPTable = new JPanel();
	JPanel jPPeakTable = new JPanel();
	JScrollPane jSPTable = new JScrollPane();

	BorderLayout borderLayout2 = new BorderLayout();
	CompareLineChart lineChart = null;
	CompareBarChart barChart = null;
	BorderLayout borderLayout3 = new BorderLayout();
	long chartTime = 0;

	public JPopupMenu popUpMenu = null;

	boolean isStack = false;
	TimeChangeListener timeChangeListener = null;

	/**
	 * Builds the tabs, then creates a spare bar chart and a spare line chart that report time
	 * changes back to this panel. An exception is only printed and can leave the panel partly
	 * built.
	 */
	public MyChartPanel() {

		try {
			jbInit();
            freeChartBar = new CompareBarChart();
            freeChartBar.setTimeChangeListener(this);
            freeChartLine = new CompareLineChart();
            freeChartLine.setTimeChangeListener(this);
            
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Empties the chart tab before adding, so at most one chart is shown, and makes this line
	 * chart the target of all later delegating calls.
	 */
	public void setChart(CompareLineChart chart) {
		isLineChart = true;
		lineChart = chart;
		chart.setBounds(10, 10, 500, 400);
		jPChart.invalidate();
		jPChart.removeAll();
		jPChart.add(chart, BorderLayout.CENTER);
		jPChart.validate();
		chart.addMouseListener(new MyChartPanel_jPChart_mouseAdapter(this));

	}
	
	/**
	 * Same as setChart, but isLineChart becomes false, so delegation goes to barChart.
	 */
	public void setBarChart(CompareBarChart chart) {
        isLineChart = false;
        barChart = chart;
        chart.setBounds(10, 10, 500, 400);
        jPChart.invalidate();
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

	public CompareLineChart getChart() {
		return this.lineChart;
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

	/**
	 * Prints whatever the selected tab shows; the table is printed only if one has been built, and
	 * printer errors are just printed.
	 */
	public void print() {
		if (jTabbedPane1.getSelectedIndex() == CHART) {
			if(isLineChart){
				lineChart.print();
			}
			else{
				barChart.print();
			}
			
		}
		else if (table != null) {
            try {
                table.print();
            } catch (PrinterException e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Rebuilds only while the table tab is visible; otherwise the table is built when that tab is
	 * selected.
	 */
	public void checkTable(boolean showDiff) {
		if (jTabbedPane1.getSelectedIndex() == TABLE) {
			initTable(showDiff);
		}
	}

	public void addDataSources(MyDataSource dataSourceAusw,
			MyDataSource dataSourceVergl, boolean showDiff) {
		lineChart.addDataSources(dataSourceAusw, dataSourceVergl, showDiff);
		
		checkTable(showDiff);
	}
	
	public void addDataSourcesBar(BarChartDataSource cAusw,
            BarChartDataSource cVergl, boolean showDiff) {
        barChart.addDataSources(cAusw, cVergl, showDiff);
        
        checkTable(showDiff);
    }
	
	public Object getSourceObject(){
		if(isLineChart){
			return lineChart.getSourceObject();
		}
		else{
			return barChart.getSourceObject();
		}
		
	}

	
	
	public void store(String name) {
		try {
			if(isLineChart){
				lineChart.store( name);
			}
			else{
				barChart.store( name);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void clear() {
		if(isLineChart){
			lineChart.clear();
		}
		else{
			barChart.clear();
		}		
		checkTable(false);
	}

	


	/**
	 * Selecting the table tab rebuilds it with showDiff true, whatever flag the last data load
	 * used.
	 */
	void jTabbedPane1_stateChanged(ChangeEvent e) {

		try {
			switch (jTabbedPane1.getSelectedIndex()) {
			case TABLE:
				initTable(true);
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The line chart's DataTable takes no showDiff. The new table replaces the old view and
	 * becomes the time change listener. It is then moved to the last time this panel received, so
	 * it starts in step with the chart.
	 */
	public void initTable(boolean showDiff) {
	    
		
	       
	        if(isLineChart){
	            table = new DataTable(lineChart.getMyDataSourceAusw(),
                        lineChart.getMyDataSourceVergl());
	        }
	        else{
	            table = new DataTable(barChart.getMyDataSourceAusw(),
                        barChart.getMyDataSourceVergl(),showDiff);
	        }
		
		setTimeChangeListener(table);
		jSPTable.getViewport().removeAll();
		jSPTable.getViewport().add(table);
		table.setViewPort(jSPTable.getViewport());
		this.validate();
		table.timeHasChanged(currentTime);
	}

	/**
	 * Builds the table on demand, then lets it write itself under root; returns null if no table
	 * exists.
	 */
	public File saveTable(String root) {
		File ret = null;
		if (table == null) {
			initTable(true);
		}
		if (table != null) {
			ret = table.saveToFile(root);
		}
		return ret;

	}

	public void currentChartValue(long time, double value) {
		chartTime = time;
	}

	public void setShowOnlyname(boolean showOnlyName) {		
		if(lineChart != null && lineChart instanceof CompareLineChart){			
			lineChart.setShowOnlyName(showOnlyName);
		}
		
	}

	long currentTime = 0;

	/**
	 * The stored time is what initTable later hands to a freshly built table.
	 */
	public void timeHasChanged(long time) {
		currentTime = time;
		if (timeChangeListener != null) {
			timeChangeListener.timeHasChanged(time);
		}
	}

    public MyDataSource getMyDataSource() {
        return lineChart.getMyDataSourceAusw();
    }

	
    CompareBarChart freeChartBar;
    CompareLineChart freeChartLine;
    boolean isLineChart = true;

	public CompareBarChart getFreeChartBar() {
		return freeChartBar;
	}

	public CompareLineChart getFreeChartCompare() {
		return freeChartLine;
	}

}
