/*
 * Backs the rights table with a single read-only "Name" column listing the report-type NameRights
 * of a group or a user. The group is used whenever it is set. Construction loads the existing
 * rights. addRow(NameObject) creates a new right unless its id is already listed, and removeRow
 * deletes the right from the database before dropping it from the list. Each change calls
 * fireTableDataChanged, so the whole table refreshes.
 */
package frontoffice.Gui.Security.ReportRight;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.NameRight;
import frontoffice.Gui.SimpleTree.NameObject;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ReportRightTableModel extends AbstractTableModel {
    private static final long serialVersionUID = -8524883502365620694L;
    ArrayList<NameRight> valueList = null;
    String[] columnNames = null;
    Class[] columnTypes = null;

    DBUser user = null;
    DBGroup group = null;

    public ReportRightTableModel(DBUser user) throws Exception {
        this.user = user;
        initColumn();
        init();
    }

    public ReportRightTableModel(DBGroup group) throws Exception {
        this.group = group;
        initColumn();
        init();
    }

    protected void initColumn() {
        this.columnNames = new String[]{"Name"};

        this.columnTypes = new Class[]{String.class};
    }

    /**
     * Asks only for rights of type REPORT_TYPE. The group wins when non-null.
     */
    public DBObjectList<NameRight> nameRights() throws Exception {
        if (group != null)
            return this.group.nameRights(NameRight.REPORT_TYPE);
        else
            return this.user.nameRights(NameRight.REPORT_TYPE);
    }

    public void init() throws Exception {
        for (NameRight nameRight : nameRights()) {
            this.values().add(nameRight);
        }
    }

    /**
     * Creates the list lazily and never returns null, so init and getRowCount work before any row
     * exists.
     */
    public ArrayList<NameRight> values() {
        if (valueList == null)
            valueList = new ArrayList<NameRight>();

        return valueList;
    }

    public int getRowCount() {
        return this.values().size();
    }

    public Class getColumnClass(int c) {
        return columnTypes[c];
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Only column 0 yields a value; any other column gives null. getColumnCount is 1, so a JTable
     * asks only for column 0.
     */
    public Object getValueAt(int row, int column) {
        NameRight r = this.values().get(row);
        Object ret = null;

        switch (column) {
        case 0:
            ret = r.getName();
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

    public void setValueAt(Object value, int row, int column) {
    }

    /**
     * A row at or past the list size is ignored. If forceDelete fails, the exception is printed
     * and the row is still removed from the list.
     */
    public void removeRow(int row) {
        if (this.values().size() > row) {
            NameRight nameRight = this.values().get(row);

            try {
                nameRight.forceDelete();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            this.values().remove(row);

            fireTableDataChanged();
        }
    }

    /**
     * Appends an existing right as given, with no duplicate check and no database write.
     */
    public void addRow(NameRight o) {
        this.values().add(o);
        fireTableDataChanged();
    }

    /**
     * If any listed right has a unique id equal to the node's id, nothing happens. For example,
     * with id 7 already listed, a second double-click on node 7 is ignored. Otherwise the right is
     * created under the node's full name, such as "Sales/Monthly". If creation throws, the list
     * stays unchanged.
     */
    public void addRow(NameObject o) throws Exception {

        boolean ok = true;

        for (NameRight nameRight : values()) {
            if (nameRight.getUniqueID() == o.getId()) {
                ok = false;
                break;
            }
        }

        if (ok) {
            NameRight n = null;

            if (this.group != null) {
                n = this.group.createNameRight(o.getFullName(), NameRight.REPORT_TYPE, o.getId());
            }
            else {
                n = this.user.createNameRight(o.getFullName(), NameRight.REPORT_TYPE, o.getId());
            }

            values().add(n);
            fireTableDataChanged();
        }
    }

    /**
     * No bounds check; an index outside the list makes ArrayList.get throw.
     */
    public NameRight getRow(int row) {
        return this.values().get(row);
    }
}
