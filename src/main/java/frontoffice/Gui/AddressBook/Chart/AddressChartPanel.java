/*
 * Lays out a chart view for one Address: a source list on the left of a split pane, and on the
 * right a time selection panel above tabs holding a chart and a table. A single ChartSourceHandler
 * is shared by all parts. The list panel adds and removes sources on it through this panel as
 * SelectSourceListener, and the time panel changes its time range through SelectTimeListener. The
 * chart and the table both register with the handler to follow its changes.
 */
package frontoffice.Gui.AddressBook.Chart;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Common.ChartSourceHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class AddressChartPanel extends JPanel implements SelectTimeListener,
    SelectSourceListener {
  private JTabbedPane jTPData;
  private JPanel jPInput;
  private JPanel panel;
  private JSplitPane splitPane;
  ChartSourceHandler chartSourceHandler = null;
  DataTable table = null;
  TimeValueChart chart = null;
  Address address = null;
  private static final long serialVersionUID = 6542011723698913434L;
  JFrame frame = null;

  /**
   * Create the panel.
   */
  public AddressChartPanel(JFrame frame, Address address) {
    this.frame = frame;
    this.address = address;
    chartSourceHandler = new ChartSourceHandler();

    // jbInit must run first because it creates selectTimePanel and the empty containers that
    // addChart, addDataTable and addSelect fill; the time listener is attached only after every
    // part exists.
    jbInit();
    addChart();
    addDataTable();
    addSelect();

    selectTimePanel.setSelectTimeListener(this);
    selectTimePanel.reload();
  }

  private SelectTimePanel selectTimePanel = null;
  private JPanel jPChart = new JPanel();
  private JScrollPane scrollPane = new JScrollPane();
  private JPanel jPSelect = new JPanel();

  private void jbInit() {
    setLayout(new BorderLayout());

    splitPane = new JSplitPane();
    // The source list on the left gets 250 pixels, and the input area above the tabs gets a
    // preferred height of 100.
    splitPane.setDividerLocation(250);
    add(splitPane, BorderLayout.CENTER);

    panel = new JPanel();
    panel.setLayout(new BorderLayout());
    splitPane.setRightComponent(panel);

    jPInput = new JPanel();
    jPInput.setLayout(new BorderLayout());
    jPInput.setPreferredSize(new Dimension(0, 100));
    panel.add(jPInput, BorderLayout.NORTH);

    selectTimePanel = new SelectTimePanel(frame, address.getDBFactory());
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
    SelectSourcePanel p = new SelectSourcePanel(address);
    p.setSelectSourceListener(this);
    jPSelect.add(p, BorderLayout.CENTER);
    jPSelect.validate();
  }

  public void addChart() {
    chart = new TimeValueChart(false, "Chart");
    chart.setChartSourceHandler(chartSourceHandler);
    jPChart.add(chart, BorderLayout.CENTER);
    jPChart.validate();
  }

  public void addDataTable() {
    // The table starts with the handler's sources as they are at this point and is rebuilt later
    // through the handler's listener.
    table = new DataTable(chartSourceHandler.chartDataSources());
    table.setChartSourceHandler(chartSourceHandler);
    scrollPane.getViewport().add(table);
    jTPData.validate();
  }

  public void store(String fileName) {
    try {
      chart.store(fileName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void clear() {
    try {
      chartSourceHandler.clear();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void timeChanged(long from, long till) {
    chartSourceHandler.changeTime(from, till);
  }

  public void addSource(ChartDataSource source) {
    chartSourceHandler.add(source);
    // After a source is added the time panel is reloaded; removing a source does not reload it.
    selectTimePanel.reload();
  }

  public void removeSource(ChartDataSource source) {
    chartSourceHandler.remove(source);
  }

  public void printPanel() {
    // Only the chart tab, index 0, prints; with the table tab selected nothing happens.
    if (jTPData.getSelectedIndex() == 0) {
      chart.print();
    }
  }
}
