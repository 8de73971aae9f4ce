/*
 * Combines a source list on the left with a time selector, a chart tab and a table tab on the
 * right, all driven by one shared MChartSourceHandler. Clicking a source in SelectSourcePanel
 * calls addSource or removeSource here, which edits the handler. Time changes from SelectTimePanel
 * reach the handler through changeTime. The chart and the table are both given the same handler,
 * and the time panel's save, print and clear requests are also routed through this class.
 */
package frontoffice.Gui.Monitoring.ParaPanel.Chart;

import frontoffice.Database.Monitoring.Monitoring;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.print.PrinterException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class MonitoringObjectChartPanel extends JPanel implements
		SelectTimeListener, MSelectSourceListener {

	private javax.swing.JTabbedPane jTPData;
	private javax.swing.JPanel jPInput;
	private javax.swing.JPanel panel;
	private javax.swing.JSplitPane splitPane;

	MChartSourceHandler chartSourceHandler = null;

	DataTable table = null;
	TimeValueChart chart = null;

	Monitoring monitoring = null;

	private static final long serialVersionUID = 6542011723698913434L;
	JFrame frame = null;
	int type =0;

	/**
	 * The handler must exist before addChart and addDataTable, which hand it on. selectTimePanel
	 * is built in jbInit, so registering as its listener and the first reload, which applies the
	 * initial range to the still empty handler, come last.
	 */
	public MonitoringObjectChartPanel(JFrame frame, Monitoring monitoring,int type) {
		super();
		this.type = type;
		this.frame = frame;
		this.monitoring = monitoring;
		chartSourceHandler = new MChartSourceHandler();
		jbInit();

		addChart();

		addDataTable();

		addSelect();
		selectTimePanel.setSelectTimeListener(this);
		selectTimePanel.reload();
	}

	private SelectTimePanel selectTimePanel = null;
	private javax.swing.JPanel jPChart = new JPanel();
	private javax.swing.JScrollPane scrollPane = new JScrollPane();
	private javax.swing.JPanel jPSelect = new JPanel();

	/**
	 * This method initializes this
	 */
	private void jbInit() {
		setLayout(new BorderLayout());

		splitPane = new JSplitPane();
		splitPane.setDividerLocation(150);

		add(splitPane, BorderLayout.CENTER);

		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		splitPane.setRightComponent(panel);

		jPInput = new JPanel();
		jPInput.setLayout(new BorderLayout());
		jPInput.setPreferredSize(new Dimension(0, 100));

		panel.add(jPInput, BorderLayout.NORTH);

		selectTimePanel = new SelectTimePanel(frame, monitoring.getDBFactory());

		jPInput.add(selectTimePanel);

		jTPData = new JTabbedPane();

		panel.add(jTPData, BorderLayout.CENTER);

		jTPData.addTab("Chart", null, jPChart, null);
		jPChart.setLayout(new BorderLayout());

		jTPData.addTab("Tabelle", null, scrollPane, null);

		splitPane.setLeftComponent(jPSelect);
		jPSelect.setLayout(new BorderLayout());

	}

	public void addSelect() {
		SelectSourcePanel p = new SelectSourcePanel(monitoring,type);
		p.setSelectSourceListener(this);
		jPSelect.add(p, BorderLayout.CENTER);
		jPSelect.validate();
	}

	public void addChart() {
		chart = new TimeValueChart(false,monitoring.getName());
		chart.setChartSourceHandler(chartSourceHandler);
		jPChart.add(chart, BorderLayout.CENTER);
		jPChart.validate();
	}

	public void addDataTable() {
		// The table receives the handler's own list object, so it sees later additions and
		// removals without being handed a new list.
		table = new DataTable(chartSourceHandler.chartDataSources());
		table.setChartSourceHandler(chartSourceHandler);
		scrollPane.getViewport().add(table);
		jTPData.validate();
	}

	@Override
	public void printPanel() {
		// Index 0 is the Chart tab; any other tab prints the table.
		if (jTPData.getSelectedIndex() == 0) {
			chart.print();
		} else {
			try {
				table.setBounds(29, 168, 618, 481);
				table.print();
			} catch (PrinterException e) {
				e.printStackTrace();
			}
		}

	}
	
	@Override
	public void store(String fileName) {
		try {
			chart.store(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	@Override
	public void clear() {
		chartSourceHandler.clear();
	}

	@Override
	public void timeChanged(long from, long till) {
		chartSourceHandler.changeTime(from, till);
	}

	@Override
	public void addSource(MChartDataSource c) {
		chartSourceHandler.clear();
		chartSourceHandler.add(c);
		selectTimePanel.reload();
	}

	@Override
	public void removeSource(MChartDataSource c) {
		chartSourceHandler.remove(c);
	}

}
