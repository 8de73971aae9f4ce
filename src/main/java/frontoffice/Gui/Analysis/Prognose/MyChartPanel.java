/*
 * Tabbed panel that holds a prognosis chart and, on a second tab, a data table built from the
 * chart's prognosis data source. The table is rebuilt from scratch when its tab is shown, and also
 * when a data source is added or the chart is cleared while that tab is selected. Time changes
 * from the chart are stored and passed to the current table so it selects the matching row. print
 * and saveTable act on the view that applies.
 */
package frontoffice.Gui.Analysis.Prognose;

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

public class MyChartPanel extends JPanel implements IFChartListener, TimeChangeListener {

    private static final long serialVersionUID = -7912778381892899826L;

    /**
     * CHART and TABLE are tab indices and must match the order in which jbInit adds the tabs.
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

    PrognoseChart chart = null;

    BorderLayout borderLayout3 = new BorderLayout();

    long chartTime = 0;

    public JPopupMenu popUpMenu = null;

    boolean isStack = false;

    TimeChangeListener timeChangeListener = null;
    long currentTime = 0;

    /**
     * jbInit must run before setChart, because it gives jPChart the BorderLayout that the CENTER
     * constraint needs. The chart reports time changes to this panel, which forwards them to the
     * table.
     */
    public MyChartPanel(JPanel panel) {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        PrognoseChart barChart = new PrognoseChart(panel);
        barChart.setTimeChangeListener(this);
        setChart(barChart);
    }

    public void setChart(PrognoseChart chart) {
        this.chart = chart;
        // Replaces any earlier chart in the tab; every call also adds a new mouse adapter.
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

    public PrognoseChart getChart() {
        return chart;
    }

    void jbInit() throws Exception {
        setLayout(borderLayout1);
        jPTable.setLayout(borderLayout2);
        jPChart.setLayout(borderLayout3);
        jTabbedPane1.addChangeListener(new MyChartPanel_jTabbedPane1_changeAdapter(this));
        add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.add(jPChart, "Chart");
        jTabbedPane1.add(jPTable, res.getString("tabelle"));

        jPTable.add(jSPTable, BorderLayout.CENTER);
    }

    public void print() {
        // Prints the chart when its tab is selected, otherwise the table if one has been built;
        // with no table nothing is printed.
        if (jTabbedPane1.getSelectedIndex() == CHART) {
            chart.print();
        } else if (table != null) {
            try {
                table.print();
            } catch (PrinterException e) {
                e.printStackTrace();
            }
        }
    }

    public void checkTable() {
        if (jTabbedPane1.getSelectedIndex() == TABLE) {
            initTable();
        }
    }

    public void addDataSource(PrognoseChartDataSource dataSource) {
        chart.addDataSource(dataSource);
        checkTable();
    }

    public Object getSourceObject() {
        return chart.getSourceObject();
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

    public PrognoseChartDataSource getMyDataSource() {
        return chart.getPrognoseChartDataSource();
    }

    void jTabbedPane1_stateChanged(ChangeEvent e) {
        try {
            switch (jTabbedPane1.getSelectedIndex()) {
                case TABLE:
                    initTable();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initTable() {
        // Each call makes a new table and model, so the data reflects the source at that moment.
        // The new table also replaces the old one as time listener. Applying currentTime
        // afterwards restores the selected row.
        table = new DataTable(chart.getPrognoseChartDataSource(), getChart().getPeriod());
        setTimeChangeListener((TimeChangeListener) table);
        jSPTable.getViewport().removeAll();
        jSPTable.getViewport().add(table);
        validate();
        table.timeHasChanged(currentTime);
    }

    public File saveTable(String root) {
        File ret = null;
        // Builds the table if its tab was never shown, so saving works without opening that tab.
        if (table == null) {
            initTable();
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
        if (chart != null) {
            chart.setShowOnlyName(showOnlyName);
        }
    }

    @Override
    public void timeHasChanged(long time) {
        // The time is kept even while no table exists, so initTable can select the right row
        // later.
        currentTime = time;
        if (timeChangeListener != null) {
            timeChangeListener.timeHasChanged(time);
        }
    }
}
