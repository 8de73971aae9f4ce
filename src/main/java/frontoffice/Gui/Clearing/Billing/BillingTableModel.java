/*
 * Read-only Swing table model that shows a list of Billing records in eight columns. The
 * constructor stores the list and calls initColumns, which fills the column types and the
 * localized headers. values() supplies the list to every row method and creates an empty list when
 * none was given. getValueAt reads one record per row and turns its fields into display values
 * through a switch on the column index.
 */
package frontoffice.Gui.Clearing.Billing;

import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.DBObjectList;

import java.math.BigDecimal;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class BillingTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 6690036919055610121L;

    static ResourceBundle res = ResourceBundle.getBundle(
            "res.frontoffice.Gui.Clearing.Res");

    /**
     * May be null after construction; values() then swaps in an empty list, so the table shows
     * zero rows instead of failing.
     */
    DBObjectList<Billing> valueList = null;
    String[] columnNames = null;
    Class[] columnTypes = null;

    public BillingTableModel(DBObjectList<Billing> valueList) throws Exception {
        this.valueList = valueList;
        initColumns();
    }


    public DBObjectList<Billing> values(){
        if(valueList==null) valueList = new DBObjectList<Billing>();
        return valueList;
    }

    public int getRowCount() {
        return values().size();
    }

    /**
     * Valid indexes are 0 to 7, the size of the arrays built in initColumns.
     */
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

    /**
     * Only removes the record from the list; no table event is sent from this method.
     */
    public void removeRow(int row){
        values().remove(row);
    }

    public Billing getRow(int row){
        return values().get(row);
    }

    /**
     * Ignores every value; since isCellEditable always returns false, the table never calls this
     * to edit a cell.
     */
    public void setValueAt(Object  value, int row, int col) {
    }

    /**
     * Array positions must match the cases in getValueAt. Each header comes from a bundle key, so
     * a missing key throws MissingResourceException when the model is constructed.
     */
    protected void initColumns() {
        columnTypes = new Class[8];
        columnTypes[0] = String.class;
        columnTypes[1] = Date.class;
        columnTypes[2] = Date.class;
        columnTypes[3] = Date.class;
        columnTypes[4] = String.class;
        columnTypes[5] = String.class;
        columnTypes[6] = String.class;
        columnTypes[7] = BigDecimal.class;


        columnNames = new String[8];
        columnNames[0] = res.getString("nr_");
        columnNames[1] = res.getString("datum");
        columnNames[2] = res.getString("von");
        columnNames[3] = res.getString("bis");
        columnNames[4] = res.getString("name");
        columnNames[5] = res.getString("beschreibung");
        columnNames[6] = res.getString("typ");
        columnNames[7] = res.getString("objekt");
    }

    public Object getValueAt(int row, int column) {
        Billing billing = values().get(row);
        Object o = null;
        switch(column){
            case 0 :
                // Concatenating with "" turns the number into the String that column 0 declares.
                o = "" + billing.getBillingNr();
                break;
            case 1:
                // Each time value is wrapped in a new Date on every call, so the Date renderer set
                // on the table formats it.
                o = new Date(billing.getTimeStamp());
                break;
            case 2:
                o = new Date(billing.getFromTime());
                break;
            case 3:
                o = new Date(billing.getTillTime());
                break;
            case 4 :
                o = billing.getName();
                break;
            case 5:
                o = billing.getDescription();
                break;
            case 6:
                o = ""+billing.getType();
                break;
            // The first non-null of address, clearing point and structure supplies the name, in
            // that order. If all three are null, the cell is null.
            case 7:
                if (billing.getAddress() != null) {
                    o = billing.getAddress().getName();
                }
                else if (billing.getClearingPoint() != null) {
                    o = billing.getClearingPoint().getName();
                }
                else if (billing.getStructure() != null) {
                    o = billing.getStructure().getName();
                }
                break;
        }
        return o;
    }
}
