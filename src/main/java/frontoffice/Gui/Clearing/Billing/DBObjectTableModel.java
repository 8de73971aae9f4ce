/*
 * Read-only Swing table model that lists database objects in two columns, name and description.
 * The headers come from the shared Clearing resource bundle. values() creates an empty list when
 * none was given, so the row count is then zero. Removing a row updates the list and then notifies
 * the table's listeners.
 */
package frontoffice.Gui.Clearing.Billing;

import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.NameInterface;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class DBObjectTableModel extends AbstractTableModel {
    private static final long serialVersionUID = -7293876542477776048L;

    DBObjectList<DBObject> valueList = null;
    String[] columnNames = null;
    Class[] columnTypes = null;
    static ResourceBundle res = ResourceBundle.getBundle(
            "res.frontoffice.Gui.Clearing.Res");



    public DBObjectTableModel(DBObjectList<DBObject> valueList) throws Exception {
        this.valueList = valueList;
        initColumn();
    }

    protected void initColumn(){
        columnNames = new String[2];
        columnNames[0] = res.getString("name");
        columnNames[1] = res.getString("beschreibung");
        columnTypes = new Class[2];
        columnTypes[0] = String.class;
        columnTypes[1] = String.class;
    }


    public DBObjectList<DBObject> values(){
        if(valueList==null) valueList = new DBObjectList<DBObject>();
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
        // Every element must implement NameInterface, or this cast throws ClassCastException.
        NameInterface r = (NameInterface) values().get(row);
        Object ret = null;
        switch(column){
            case 0:
                ret = r.getName();
                break;
            case 1:
                ret = r.getDescription();
                break;
            // A column index above 1 gives a null cell.
            default :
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

    public void setValueAt(Object  value, int row, int column) {

    }

    /**
     * fireTableDataChanged makes an attached JTable reload all rows after the removal, not just
     * the removed one.
     */
    public void removeRow(int row){
        values().remove(row);
        fireTableDataChanged();
    }
    public DBObject getRow(int row){
        return values().get(row);
    }
}
