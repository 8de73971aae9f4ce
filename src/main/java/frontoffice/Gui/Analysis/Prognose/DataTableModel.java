/*
 * Builds a read-only table from a prognosis data source, with measured values first and forecast
 * values after them. Each row holds the time, the actual value, the forecast value and a running
 * total across both lists. Rows are computed once at construction, and the column headers carry
 * the source's unit. Non-time cells are truncated to three decimals, and getIndexForTime maps a
 * chart time to a row.
 */
package frontoffice.Gui.Analysis.Prognose;

import frontoffice.Util.TimeValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel {

    private static final long serialVersionUID = -4725324096092939545L;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
    PrognoseChartDataSource chartDataSource = null;
    ArrayList<DataRow> valueList = null;
    String[] columnNames = null;

    Class[] columnTypes = null;

    PrognoseChartDataSource dataSource = null;

    public DataTableModel(PrognoseChartDataSource dataSource) throws Exception {
        this.dataSource = dataSource;
        initColumn();
        init();
    }

    protected void initColumn() {
        columnNames = new String[4];
        columnTypes = new Class[4];

        columnNames[0] = res.getString("zeit");
        columnTypes[0] = Date.class;

        columnNames[1] = res.getString("istwert") + "[" + dataSource.getUnit() + "]";
        columnTypes[1] = BigDecimal.class;

        columnNames[2] = res.getString("prognosewert") + "[" + dataSource.getUnit() + "]";
        columnTypes[2] = BigDecimal.class;

        columnNames[3] = res.getString("arbeitgesamt") + "[" + dataSource.getUnit() + "]";
        columnTypes[3] = BigDecimal.class;

    }

    public ArrayList<DataRow> values() {
        if (valueList == null) {
            valueList = new ArrayList<DataRow>();
        }
        return valueList;
    }

    public int getRowCount() {
        return values().size();
    }

    public Class getColumnClass(int c) {
        return columnTypes[c];
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public Object getValueAt(int row, int column) {
        DataRow r = values().get(row);
        Object ret = null;
        if (column == 0) {
            ret = new Date(r.getTime());
        } else {
            // Model column c maps to DataRow slot c-1, because column 0 is the time. The Double is
            // unboxed for r, so a null slot would throw; init fills all three slots.
            ret = r(r.getValue(column - 1));
        }
        return ret;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public void setValueAt(Object value, int row, int column) {
    }

    public void removeRow(int row) {
        values().remove(row);
        fireTableDataChanged();
    }

    public DataRow getRow(int row) {
        return values().get(row);
    }

    protected void init() {
        valueList = new ArrayList<DataRow>();
        ArrayList<TimeValue> dValList = dataSource.getValueList();
        ArrayList<TimeValue> dProgList = dataSource.getProgValueList();
        DataRow data = null;
        double sum = 0.0;

        for (TimeValue t : dValList) {
            // Measured rows put the value in slot 0, 0.0 as the forecast and the running total in
            // slot 2.
            data = new DataRow(0, 3);
            data.setTime(t.getTime());
            data.setValue(0, t.getValue());
            data.setValue(1, 0.0);
            sum += t.getValue();
            data.setValue(2, sum);
            valueList.add(data);
        }

        // The total keeps running from the measured part. For example, measured 2 and 3 followed
        // by forecast 4 gives totals 2, 5 and 9.
        for (TimeValue t : dProgList) {
            data = new DataRow(0, 3);
            data.setTime(t.getTime());
            data.setValue(0, 0.0);
            data.setValue(1, t.getValue());
            sum += t.getValue();
            data.setValue(2, sum);
            valueList.add(data);
        }
    }

    // truncates the value to three decimal places
    public double r(double value) {
        // The long cast cuts toward zero, so 1.23456 gives 1.234 and -1.23456 gives -1.234.
        double ret = (long) (value * 1000) / 1000.0;
        return ret;
    }

    /**
     * Rounds a millisecond time to the nearest minute, with halves going up: 90000 gives 120000
     * and 89999 gives 60000. A negative time gives a negative remainder and is returned unchanged.
     */
    public long round(long time) {
        long ret = time;
        long m = (time % 60000);
        if (m > 0) {
            if (m < 30000) {
                ret = ret - m;
            } else {
                ret += 60000 - m;
            }
        }
        return ret;
    }

    public void swap(int i, int k) {
        Collections.swap(valueList, i, k);
    }

    /**
     * Linear scan that expects rows in ascending time order. It returns -1 when every row is
     * earlier than the given time.
     */
    public int getIndexForTime(long time) {
        int ret = -1;
        int i = 0;
        for (DataRow d : valueList) {
            if (d.getTime() >= time) {
                ret = i;
                break;
            }
            i++;
        }
        return ret;
    }

}
