/*
 * Shows a BandChart and a DataTable in two tabs of a tabbed pane, with both views fed from the
 * chart's MyDataSource. Data sources are added to the chart; the table is rebuilt from the chart's
 * current data source whenever the table tab is selected, or when data changes while it is shown.
 * Time changes reported by the chart arrive at timeHasChanged, are kept in currentTime and are
 * passed on to the table, which initTable registers as the listener. print acts on the selected
 * tab, while saveTable builds the table first if it has never been built.
 */
package frontoffice.Gui.Analysis.BandChart;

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

public class MyChartPanel extends JPanel implements IFChartListener ,TimeChangeListener
{
	private static final long serialVersionUID = -7912778381892899826L;

	/**
	 * Tab indices that match the order in which jbInit adds the tabs, so reordering the tabs would
	 * break print, checkTable and the tab change handler.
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

	BandChart chart = null;

	BorderLayout borderLayout3 = new BorderLayout();
	long chartTime = 0;
	public JPopupMenu popUpMenu = null;
	boolean isStack = false ;
	TimeChangeListener timeChangeListener = null;
	/**
	 * Last time received through timeHasChanged; initTable replays it so a freshly built table
	 * starts at the chart's current time.
	 */
	long currentTime= 0;

	/**
	 * jbInit runs first so that jPChart has its layout before setChart places the chart in it; the
	 * panel registers itself as the chart's time listener. Any exception is printed and
	 * construction carries on.
	 */
	public MyChartPanel(BandChartPanel bandChartPanel)
	{
		try
		{
			jbInit();
			BandChart freeChart =new BandChart(bandChartPanel);
			freeChart.setTimeChangeListener(this);
			setChart(freeChart);

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Replaces whatever jPChart held and relays it out; each call also attaches a new mouse
	 * adapter to the chart passed in.
	 */
	public void setChart(BandChart chart) {
		this.chart = chart;
		chart.setBounds(10, 10, 500, 400);
		jPChart.invalidate();
		jPChart.removeAll();
		jPChart.add(chart, BorderLayout.CENTER);
		jPChart.validate();
		chart.addMouseListener(new frontoffice.Gui.Analysis.BandChart.MyChartPanel_jPChart_mouseAdapter(this));
	}


	public TimeChangeListener  getTimeChangeListener()
	{
		return timeChangeListener;
	}


	public void setTimeChangeListener(TimeChangeListener timeChangeListener)
	{
		this.timeChangeListener = timeChangeListener;
	}

	public BandChart getChart()
	{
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
	/**
	 * When the table tab is selected but no table has been built yet, nothing is printed; printer
	 * errors are only printed to the error stream.
	 */
	public void print() {
		if (jTabbedPane1.getSelectedIndex() == CHART) {
			chart.print();
		}
		else {
			if (table != null)
				try {
					table.print();
				}
				catch (PrinterException e) {
					e.printStackTrace();
				}
		}

	}

	/**
	 * The table is rebuilt only while its tab is visible; otherwise it is rebuilt the next time
	 * the tab is selected, through jTabbedPane1_stateChanged.
	 */
	public void checkTable()
	{
		if (jTabbedPane1.getSelectedIndex() == TABLE) {
			initTable();
		}
	}


	public void addDataSource(MyDataSource dataSource) {

		chart.addDataSource(dataSource);
		checkTable();

	}
	public Object getSourceObject() {
		return chart.getSourceObject();
	}

	public void store(String name)
	{
		try {
			chart.store(name);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void clear() {
		chart.clear();
		checkTable();
	}

	public MyDataSource getMyDataSource()
	{
		return chart.getMyDataSource();
	}



	void jTabbedPane1_stateChanged(ChangeEvent e) {
		try {


			switch (jTabbedPane1.getSelectedIndex()) {
				case CHART:
					break;
				case TABLE:
						initTable();
					break;

			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ex.printStackTrace();
		}


	}



	/**
	 * Each call creates a new DataTable from the chart's current data source, replaces the
	 * viewport content and the time listener with it, and then pushes currentTime to it.
	 */
	public void initTable()
	{
		table = new DataTable(chart.getMyDataSource());
		setTimeChangeListener( table);
		jSPTable.getViewport().removeAll();
		jSPTable.getViewport().add(table);
		table.setViewPort(jSPTable.getViewport());
		validate();
		table.timeHasChanged(currentTime);
	}

	/**
	 * Builds the table on demand, so saving works even if the table tab was never opened; returns
	 * whatever saveToFile returns.
	 */
	public File saveTable(String root)
	{
		File ret = null;
		if (table == null)
			initTable();
		if (table!=null) {


			ret = table.saveToFile(root);
		}
		return ret;
	}

	public void currentChartValue(long time, double value)
	{
		this.chartTime = time;

	}




	/**
	 * The field is typed BandChart, so the instanceof test only rules out null.
	 */
	public void setShowOnlyname(boolean showOnlyName)
	{
		if ((chart!= null) && (chart instanceof BandChart)) {
			chart.setShowOnlyName(showOnlyName);
		}
	}

	/**
	 * The listener stays null until initTable has run, so time changes before that are only
	 * stored.
	 */
	public void timeHasChanged(long time)
	{
		currentTime = time;
		if (timeChangeListener!=null)
			timeChangeListener.timeHasChanged(currentTime);
	}
}
