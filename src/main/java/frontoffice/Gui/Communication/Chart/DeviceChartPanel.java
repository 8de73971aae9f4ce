/*
 * Shows the data of one device as a chart and a table, with the device's channel list on the left
 * and a time bar above. A channel clicked in the list arrives at addSource, which hands it to the
 * shared ChartSourceHandler and reloads the time bar. Every range from the time bar reaches the
 * handler through timeChanged. The chart and the table both read from that one handler, and a time
 * reported by the chart is passed on to the table through timeHasChanged. Print follows the
 * selected tab, save always writes the chart, and clear empties the handler.
 */
package frontoffice.Gui.Communication.Chart;

import frontoffice.Database.Communication.Device;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Common.ChartSourceHandler;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class DeviceChartPanel extends JPanel implements SelectTimeListener,
		SelectSourceListener, TimeChangeListener {
	
	/**
	 * Order matters here. jbInit builds the tabs and the time panel that addChart, addDataTable
	 * and the final reload use. The time listener is set before reload so that the first range
	 * reaches the handler. The device must not be null, since jbInit asks it for its DBFactory.
	 */
	public DeviceChartPanel(JFrame frame, Device device) {
		this.frame = frame;
		this.device = device;
		chartSourceHandler = new ChartSourceHandler();
		jbInit();
		addChart();
		addDataTable();
		addSelect();
		selectTimePanel.setSelectTimeListener(this);
		selectTimePanel.reload();
	}
	/**
	 * Target for chart times forwarded by timeHasChanged; addDataTable sets it to the table, and
	 * while it is null nothing is forwarded.
	 */
	TimeChangeListener timeChangeListener;
	private JTabbedPane jTPData;
	private JPanel jPInput;
	private JPanel panel;
	private JSplitPane splitPane;
	ChartSourceHandler chartSourceHandler = null;
	DataTable table = null;
	TimeValueChart chart = null;
	Device device = null;
	/**
	 * Last time reported by the chart; it is 0 until the first report and is handed to the table
	 * when the table is created.
	 */
	long currentTime = 0;
	private SelectTimePanel selectTimePanel;

	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Communication.Res");
	private JPanel jPChart = new JPanel();
	private JScrollPane scrollPane = new JScrollPane();
	private static final long serialVersionUID = 6542011723698913434L;
	
	private void jbInit() {
		setLayout(new BorderLayout());

		splitPane = new JSplitPane();
		splitPane.setDividerLocation(250);
		add(splitPane, BorderLayout.CENTER);

		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		splitPane.setRightComponent(panel);

		jPInput = new JPanel();
		jPInput.setLayout(new BorderLayout());
		panel.add(jPInput, java.awt.BorderLayout.NORTH);
		selectTimePanel = new SelectTimePanel(frame, device.getDBFactory());
		jPInput.add(selectTimePanel);

		jTPData = new JTabbedPane();
		panel.add(jTPData, java.awt.BorderLayout.CENTER);
		// The chart tab is added first, so it has index 0, which printPanel relies on.
		jTPData.addTab(res.getString("chart"), null, jPChart, null);
		jPChart.setLayout( new BorderLayout());
		jTPData.addTab(res.getString("tabelle"), null, scrollPane, null);
		// The left side holds the channel list, which addSelect fills in later.
		splitPane.setLeftComponent(jPSelect);
		jPSelect.setLayout(new BorderLayout());
	}
	private JPanel jPSelect = new JPanel();
	public void addSelect() {
		SelectSourcePanel p = new SelectSourcePanel(device);
		p.setSelectSourceListener(this);
		jPSelect.add(p, BorderLayout.CENTER);
		jPSelect.add(p);
		jPSelect.validate();
	}
	JFrame frame = null;
	
	public void addChart() {
		chart = new TimeValueChart(false, device.getName());
		chart.setChartSourceHandler(chartSourceHandler);
		jPChart .add(chart, BorderLayout.CENTER);
		chart.setTimeChangeListener(this);
		jPChart.validate();
	}

	public void addDataTable() {
		// The table and the chart share chartSourceHandler, so a source added or removed through
		// it shows in both.
		table = new DataTable(chartSourceHandler.chartDataSources());
		table.setChartSourceHandler(chartSourceHandler);
		scrollPane.getViewport().add(table);
		table.setViewPort(scrollPane.getViewport());
		jTPData.validate();
		// Brings the new table to the current time, which is still 0 during construction.
		table.timeHasChanged(currentTime);
		setTimeChangeListener(table);
	}

	/**
	 * Print the Panel.
	 */
	public void printPanel() {

		// Index 0 is the chart tab; any other index is the table tab.
		if (jTPData.getSelectedIndex() == 0) {
			chart.print();
		} else {
			try {
				// The table gets a fixed size before printing, whatever its size on screen.
				table.setBounds(29, 168, 618, 481);
				table.print();
			} catch (PrinterException e) {
				e.printStackTrace();
			}
		}
	}

	public void store(String fileName) {
		try {
			chart.store(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clear() {
		chartSourceHandler.clear();

	}

	public void timeChanged(long from, long till) {
		chartSourceHandler.changeTime(from, till);
	}

	/**
	 * Reloading the time panel calls timeChanged with the shown range right after the source is
	 * added.
	 */
	public void addSource(ChartDataSource c) {
		chartSourceHandler.add(c);
		selectTimePanel.reload();
	}
	/**
	 * Called by the chart; stores the time and passes it to the table, if one is set.
	 */
	public void timeHasChanged(long time) {
		currentTime = time;
		if (timeChangeListener != null) {
			timeChangeListener.timeHasChanged(time);
		}
	}
	/**
	 * Unlike addSource, no reload follows.
	 */
	public void removeSource(ChartDataSource c) {
		chartSourceHandler.remove(c);
	}
}
