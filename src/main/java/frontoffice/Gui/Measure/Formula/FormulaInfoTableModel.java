/*
 * Read-only table model listing the formula variables of one MPDataSource: variable name, path,
 * and the time of the latest data from the variable's channel device. The constructor copies
 * mpFormulas into valueList. values() replaces a null list with an empty one, so the table still
 * works if that copy failed. removeRow deletes from this copy only.
 */
package frontoffice.Gui.Measure.Formula;

import frontoffice.Database.Communication.DeviceFilter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MPFormula;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class FormulaInfoTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 869168612833891941L;
    DeviceFilter filter = null;
    ArrayList<MPFormula> valueList = null;
    String[] columnNames = null;
    Class[] columnTypes = null;
    DBFactory factory = null;

    static ResourceBundle res = ResourceBundle
            .getBundle("res.frontoffice.Gui.Measure.Res");

    public FormulaInfoTableModel(MPDataSource mpDataSource) {
        try {
            // The copy shields the table from later changes to the data source's list; on failure
            // valueList stays null until values() is called.
            valueList = new ArrayList<MPFormula>(mpDataSource.mpFormulas());
        } catch (Exception e) {
            e.printStackTrace();
        }
        columnNames = new String[] { res.getString("variable"),
                res.getString("pfad"), res.getString("daten_bis") };
        // All three columns are strings; the date column holds formatted text, not Date objects.
        columnTypes = new Class[] { String.class, String.class, String.class };
    }

    public ArrayList<MPFormula> values() {
        if (valueList == null) {
            valueList = new ArrayList<MPFormula>();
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
        MPFormula m = values().get(row);
        Object ret = null;
        switch (column) {
        case 0:
            ret = m.getName();
            break;
        case 1:
            ret = m.getPath();
            break;
        case 2:
            try {
                long t = 0;
                // Variables without a channel, such as measure points, keep t at 0 and so show an
                // empty cell.
                if (m.getChannel() != null) {
                    t = m.getChannel().getDevice()
                            .getLastTimeStampFromLastData();
                }
                // only show plausible time stamps
                if (t > 360000000L) {
                    ret = DateTool.getTimeString(t);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        return ret;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Cells are never editable, so the value is ignored and only a full refresh is fired.
     */
    public void setValueAt(Object value, int row, int col) {
        fireTableDataChanged();
    }
    
    /**
     * The row index maps directly to the list index; a full data-changed event redraws all rows.
     */
    public void removeRow(int row) {
    	values().remove(row);
    	fireTableDataChanged();
    }
}
