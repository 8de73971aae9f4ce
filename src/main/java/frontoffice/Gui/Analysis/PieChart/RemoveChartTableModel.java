/*
 * Table model behind the remove-chart table. It holds one RemoveChartRow per data source of the
 * pie chart, in the chart's order, with an editable Boolean column 0 for the remove flag and a
 * read-only name column 1. init rebuilds the rows from the chart, and removeSelected pushes the
 * removal of ticked rows back into the chart.
 */
package frontoffice.Gui.Analysis.PieChart;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class RemoveChartTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1866363970139214986L;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

    ArrayList<RemoveChartRow> valueList = null;

    String[] columnNames = null;

    Class[] columnTypes = null;

    PieChart chart = null;

    public RemoveChartTableModel(PieChart chart) throws Exception {
        this.chart = chart;
        initColumn();
        init();
    }

    protected void initColumn() {
        columnNames = new String[]{res.getString("entfernen"), res.getString("name")};
        columnTypes = new Class[]{Boolean.class, String.class};
    }

    /**
     * Creates the list lazily, so callers never get null, even before init has run or when the
     * chart is null.
     */
    public ArrayList<RemoveChartRow> values() {
        if (valueList == null) {
            valueList = new ArrayList<RemoveChartRow>();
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
        RemoveChartRow r = values().get(row);
        Object ret = null;
        switch (column) {
            case 0:
                ret = r.getIsSelected();
                break;
            case 1:
                ret = r.getName();
                break;
            default:
                break;
        }
        return ret;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Only the checkbox column is editable, so through the table the name branch of setValueAt is
     * never reached.
     */
    public boolean isCellEditable(int row, int col) {
        if (col == 0) {
            return true;
        }
        return false;
    }

    public void setValueAt(Object value, int row, int column) {
        RemoveChartRow r = values().get(row);

        switch (column) {
            case 0:
                r.setSelected(((Boolean) value).booleanValue());
                break;
            case 1:
                r.setName((String) value);
                break;
            default:
                break;
        }
    }

    /**
     * Walks backwards so that removing index i does not shift the indices still to be visited. For
     * example, with rows 1 and 3 of 4 ticked, row 3 goes first and row 1 stays at index 1. Fires
     * no table event, so the caller must.
     */
    public void removeSelected() {
        RemoveChartRow r = null;
        for (int i = values().size() - 1; i >= 0; i--) {
            r = values().get(i);
            if (r.isSelected()) {
                chart.removeDataSource(r.getChartDataSource());
                values().remove(i);
            }
        }
    }

    public void removeRow(int row) {
        values().remove(row);
        fireTableDataChanged();
    }

    public RemoveChartRow getRow(int row) {
        return values().get(row);
    }

    protected void init() throws SQLException {
        // Clearing first leaves an empty table when there is no chart.
        valueList = null;
        if (chart != null) {
            initTable();
        }
    }

    protected void initTable() {
        try {
            RemoveChartRow row = null;
            valueList = new ArrayList<RemoveChartRow>();
            for (PieChartDataSource s : chart.dataSourcesPie()) {
                row = new RemoveChartRow(s);
                values().add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void swap(int i, int k) {
        Collections.swap(valueList, i, k);
    }

}
