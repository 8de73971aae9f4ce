/*
 * Shows one measuring position as a chart tab and a table tab below a time-selection panel. The
 * range, period, power and forecast callbacks each update a field and call changeValues, which
 * reloads values from the MeasurePos, rebuilds the chart and replaces the table with a PowerTable
 * for aggregated data or a DataTable for raw data, then hands sum and average to the selection
 * panel. Cursor times from the chart arrive at timeHasChanged, are remembered and forwarded to the
 * current table, which selects the matching row.
 */
package frontoffice.Gui.Measure.Chart;

import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Common.FocusInterface;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class MPChartPanel extends JPanel implements SelectTimeListener, TimeChangeListener, FocusInterface {

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

    private JTabbedPane jTPData;
    private JPanel jPInput;
    private JPanel panel;
    private JSplitPane splitPane;

    /**
     * Each add call clears the other table, so after a reload exactly one of table and powerTable
     * is set; sum, average, printing and saving use whichever it is.
     */
    DataTable table = null;
    PowerTable powerTable = null;
    TimeValueChart chart = null;
    MeasurePos measurePos = null;

    //Zeitraum
    long from = 0;
    /**
     * Range set by timeChanged and passed to every data query in changeValues.
     */
    long till = 0;

    //Auswahl
    int period = 0; // 0: ganze Sicht

    InitPara initPara = null;

    /**
     * Receives the cursor times forwarded by timeHasChanged; pointed at each new table when it is
     * created.
     */
    TimeChangeListener timeChangeListener = null;

    /**
     * Last cursor time, replayed into each new table so the selected row survives a reload.
     */
    long currentTime = 0;

    boolean isPrognose = false;
    /**
     * Set to the inverse of the power flag by powerChanged and read through isWork when a chart is
     * built.
     */
    boolean isWork = false;

    private static final long serialVersionUID = 6512011723698913434L;

    JFrame frame = null;

    public MPChartPanel(JFrame frame, MeasurePos m) {
        try {
            // Preferences are keyed by database user and this class's name; a failure is only
            // printed and leaves initPara null.
            initPara = InitPara.getInitPara(m.getDBFactory().getDBUser(), this.getClass().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.frame = frame;
        measurePos = m;

        period = m.getPeriod(); // Ebene Sekundlich beginnen, wenn Sekundlich Datenübertragung besteht

        // Runs after frame and measurePos are set, because the SelectTimePanel built there
        // receives both.
        jbInit();

        // Media that cannot sum have no power or work choice, so the time panel's power control is
        // hidden.
        if (!m.getMedium().canSum()) {
            selectTimePanel.hidePower();
        }

    }

    public void getFocus() {
        // Deferred to the Swing event thread, after the current event has been handled.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                load();
                selectTimePanel.reload(); //es muss auch angezeigt werden!
            }
        });
    }

    public void load() {
        // Resets the time panel to the stored period and to the current time.
        selectTimePanel.setPeriod(period);
        selectTimePanel.initTime(System.currentTimeMillis());

    }

    //Variablen fuer den Designer
    private SelectTimePanel selectTimePanel = null;
    /**
     * Field initializers run before the constructor body whatever their position in the class, so
     * these exist when jbInit adds them.
     */
    private JPanel jPChart = new JPanel();
    private JScrollPane scrollPane = new JScrollPane();

    /**
     * @return the timeChangeListener
     */
    public TimeChangeListener getTimeChangeListener() {
        return timeChangeListener;
    }

    /**
     * @param timeChangeListener the timeChangeListener to set
     */
    public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
        this.timeChangeListener = timeChangeListener;
    }

    private void jbInit() {
        this.setLayout(new BorderLayout());

        jTPData = new JTabbedPane();
        this.add(jTPData, BorderLayout.CENTER);

        jTPData.addTab(res.getString("chart"), null, jPChart, null);

        jPChart.setLayout(new BorderLayout());

        jTPData.addTab(res.getString("tabelle"), null, scrollPane, null);

        // Built after the tabs and containers, so changeValues finds them in place if this panel
        // is called back.
        selectTimePanel = new SelectTimePanel(frame, measurePos.getDBFactory(), this, measurePos);

        this.add(selectTimePanel, BorderLayout.NORTH);
    }

    public void lostFocus() {
        if (selectTimePanel != null) {
            selectTimePanel.lostFocus();
        }
    }

    //------------- Events ----------------------------------------
    /**
     * Wird von der Eventquelle aufgerufen, wenn die Prognose geändert wird
     */
    public void prognoseChanged(boolean isOn) {
        isPrognose = isOn;
        changeValues();
    }

    public boolean isMeter(MeasurePos measurePos) {
        // True only when there is at least one data source and every one has a meter; an empty
        // list gives false, and an exception is printed and the result reached so far returned.
        boolean ret = false;
        try {
            for (MPDataSource m : measurePos.mpDataSources()) {
                if (m.getMeter() == null) {
                    ret = false;
                    break;
                }
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Wird von der Eventquelle aufgerufen, wenn Änderungen stattgefunden haben
     */
    public void changeValues() {
        String title = measurePos.getName();
        Medium medium = measurePos.getMedium();
        boolean showMeterCount = isMeter(measurePos);

        // A selected period coarser than the position's own, with the own period non-zero, loads
        // aggregated values at that period into a PowerTable; otherwise raw values go to a
        // DataTable. Example: own period 60 and selected 900 take the first branch; selected 60,
        // or own period 0, take the second.
        if (period > measurePos.getPeriod() && measurePos.getPeriod() != 0) {//Min
            ArrayList<TimeValue> valueList = null;

            valueList = measurePos.powerTimeValues(period, from, till);

            ArrayList<TimeValue> progValueList = null;
            if (isPrognose) {
                progValueList = measurePos.prognoseValues(true, from, till);
            }

            // The period is scaled by 1000 before it goes to the chart.
            addChart(title, measurePos, valueList, progValueList, period * 1000L);
            addPowerTable(title, medium, valueList);
        } else {// alle Sekunden

            ArrayList<TimeValue> valueList = measurePos.powerTimeValues(from, till);

            ArrayList<TimeValue> progValueList = null;
            if (isPrognose) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(from);
                c.add(Calendar.MONTH, -1);
                progValueList = measurePos.prognoseValues(true, from, till);
            }

            addChart(title, measurePos, valueList, progValueList, measurePos.getPeriod() * 1000L);
            addDataTable(title, medium, valueList, showMeterCount);
        }
        //init Summe
        try {
            // The total applies only to summable positions and stays 0 otherwise; the average
            // comes from whichever table the branch above created.
            double sum = 0;
            if (measurePos.canSum()) {
                if (powerTable != null) {
                    sum = powerTable.getSum();
                } else if (table != null) {
                    sum = table.getSum();
                }
            }
            double avg = 0;
            if (powerTable != null) {
                avg = powerTable.getAvg();
            } else if (table != null) {
                avg = table.getAvg();
            }
            if (selectTimePanel != null) {
                selectTimePanel.initValue(sum, avg); // wird gehided, wenn Med nicht Zählt!
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isWork() {

        // Positions that cannot sum report work mode regardless of the power switch.
        if (!measurePos.canSum()) {
            return true;
        }

        return isWork;
    }

    public void setWork(boolean isWork) {
        this.isWork = isWork;
    }

    /**
     * Wird von der Eventquelle aufgerufen, wenn die Leistungsanzeige geändert
     * wird
     */
    public void powerChanged(boolean power) {
        // Showing power means not showing work.
        setWork(!power);
        changeValues();
    }

    /**
     * Erzeugt das Chart
     *
     * @param title
     * @param object
     * @param valueList
     * @param progValueList
     * @param period
     */
    public void addChart(String title, TimeValueInterface object, ArrayList<TimeValue> valueList, ArrayList<TimeValue> progValueList, long period) {
        if (chart != null) {
            int x = 0;
            // Waits on the calling thread while the old chart reports loading, at most 100 checks
            // 500 ms apart, about 50 seconds, then replaces it either way.
            while (x++ < 100 && chart.isLoad()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.chart = null;
        }
        chart = new TimeValueChart(title, object, valueList, progValueList, period, isWork());

        // Cursor moves in the chart come back through timeHasChanged and go on to the current
        // table.
        chart.setTimeChangeListener(this);

        // The old chart is removed before the new one is added, and validate lays the container
        // out again.
        jPChart.removeAll();
        jPChart.add(chart, java.awt.BorderLayout.CENTER);
        jPChart.validate();
    }

    /**
     * Erzeugt eine datatable
     *
     * @param valueList
     */
    public void addDataTable(String title, Medium medium, ArrayList<TimeValue> valueList, boolean showMeterCount) {
        // Clearing powerTable makes sum, average, printing and saving use this table.
        powerTable = null;
        table = new DataTable(title, medium, valueList, showMeterCount);
        scrollPane.getViewport().removeAll();
        scrollPane.getViewport().add(table);
        jTPData.validate();
        // The viewport must be set before timeHasChanged, because scrolling to the selected row
        // needs it; replaying currentTime restores the cursor row.
        table.setViewPort(scrollPane.getViewport());
        table.timeHasChanged(currentTime);
        // Later cursor times go to this table.
        setTimeChangeListener(table);
    }

    /**
     * Erzeugt eine PowerTable
     *
     * @param valueList
     */
    public void addPowerTable(String title, Medium medium, ArrayList<TimeValue> valueList) {
        // Same steps as addDataTable for aggregated values; clearing table makes the PowerTable
        // the one in use.
        table = null;
        powerTable = new PowerTable(title, medium, valueList);
        scrollPane.getViewport().removeAll();
        scrollPane.getViewport().add(powerTable);
        powerTable.setViewPort(scrollPane.getViewport());
        powerTable.timeHasChanged(currentTime);
        setTimeChangeListener(powerTable);
        jTPData.validate();
    }

    /**
     * Ruft die printmethode des JPanels oder der Tablle auf
     */
    public void printPanel() {
        // Tab 0 is the chart; any other tab prints the table that is currently set.
        if (jTPData.getSelectedIndex() == 0) {
            chart.print(); // TimeValueChart printMethode
        } else {
            try {
                // es ist immer nur eine der beiden Tabellen gesetzt
                if (powerTable != null) {
                    powerTable.setBounds(29, 168, 618, 481);
                    powerTable.print();
                } else {
                    table.setBounds(29, 168, 618, 481);
                    table.print();
                }
            } catch (java.awt.print.PrinterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Speichert eine grafik
     */
    public void store(String fileName) {

        try {
            chart.store(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wird von der Eventquelle aufgerufen, wenn sich die Zeit geändert hat
     */
    public void timeChanged(long from, long till) {
        this.from = from;
        this.till = till;
        changeValues();
    }

    /**
     * Wird von der Eventquelle aufgerufen, wenn sich der Zoom geändert hat.
     *
     * @param period int
     */
    public void periodChanged(int period) {
        this.period = period;
        changeValues();
    }

    public void saveTable() {
        // saveToFile starts from the directory last stored under LAST_ROOT, or "." when none is
        // stored.
        String s = initPara.getString("LAST_ROOT");

        File f = null;

        if (s == null) {
            s = ".";
        }

        if (powerTable != null) {
            f = powerTable.saveToFile(s);
        } else if (table != null) {
            f = table.saveToFile(s);
        }
        // A returned file with a parent directory stores that directory for the next save.
        if (f != null && f.getParent() != null) {
            try {
                initPara.setValue("LAST_ROOT", f.getParent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wird von der Eventquelle aufgerufen, wenn sich die Zeit geändert hat
     */
    public void timeHasChanged(long time) {
        // Stored first, so a table created later can replay it.
        currentTime = time;
        if (timeChangeListener != null) {
            timeChangeListener.timeHasChanged(time);
        }
    }
}
