/*
 * Read-only Swing table model for a list of CPDataSource entries, in three String columns: type,
 * name and medium. The localized headers are set once by initColumns in the constructor. values()
 * creates an empty list when none was given. removeRow and dataChanged both notify listeners so
 * that attached tables reload.
 */
package frontoffice.Gui.Clearing.Check;

import frontoffice.Database.AddressBook.SourceGroup;
import frontoffice.Database.Clearing.CPDataSource;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class CheckTableModel extends AbstractTableModel {
    private static final long serialVersionUID = -2341229325279883791L;

    ArrayList<CPDataSource> valueList = null;
    String[] columnNames = null;
    Class[] columnTypes = null;
    SourceGroup sourceGroup = null;


    static ResourceBundle res = ResourceBundle.getBundle(
            "res.frontoffice.Gui.Clearing.Res");


    public CheckTableModel(ArrayList<CPDataSource>  valueList) throws Exception {
        this.valueList = valueList;
        initColumns();
    }

    public ArrayList<CPDataSource> values() {
        if (valueList == null) {
            valueList = new ArrayList<CPDataSource>();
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

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public void removeRow(int row) {
        values().remove(row);
        this.fireTableDataChanged();
    }

    public CPDataSource getRow(int row) {
        return values().get(row);
    }

    /**
     * Lets code that changed the list directly through values() tell the attached tables to
     * reload.
     */
    public void dataChanged(){
        this.fireTableDataChanged();
    }

    /**
     * The switch has only a default branch, so every call returns without changing anything. The
     * row lookup still throws IndexOutOfBoundsException for a row outside the list.
     */
    public void setValueAt(Object value, int row, int col) {
        CPDataSource sourceRow = values().get(row);
        switch (col) {
            default:
                return;
        }
    }

    /**
     * The order of the headers must match the cases in getValueAt.
     */
    protected void initColumns() {
        columnTypes = new Class[3];
        columnTypes[0] = String.class;
        columnTypes[1] = String.class;
        columnTypes[2] = String.class;
        columnNames = new String[3];
        columnNames[0] = res.getString("typ");
        columnNames[1] = res.getString("name");
        columnNames[2] = res.getString("medium");
    }

    public Object getValueAt(int row, int column) {
        CPDataSource sourceRow = values().get(row);
        Object o = null;
        switch (column) {
            case 0:
                // Only TYPE_CHANNEL gives "Kanal"; any other type value shows "Messstelle". These
                // labels are fixed strings, not taken from the resource bundle.
                if(sourceRow.getType()==CPDataSource.TYPE_CHANNEL) o = "Kanal";
                else o = "Messstelle";
                break;
            case 1:
                o = sourceRow.getName();
                break;
            case 2:
                // getMedium() must not return null, or this line throws NullPointerException while
                // the table paints.
                o = sourceRow.getMedium().getName();
                break;
        }
        return o;
    }
}
