/*
 * Read-only Swing table model that lists named database objects in a name column and a description
 * column, where channels show their unit and device instead. Rows live in a list created lazily;
 * addRow and removeRow change it and fire a full table refresh, while swap reorders it without any
 * event.
 */
package frontoffice.Gui.Tools;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.NameInterface;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

public class DBObjectTableModel extends AbstractTableModel  {
    private static final long serialVersionUID = -7293876542477776048L;
    /**
     * Stelle DBObjekte im JTable dar.
     * mit verschiedener Beschreibung / nebene Spalten.
     */
    ArrayList<NameInterface> valueList = null;
    String[] columnNames = null;
    Class[] columnTypes = null;

    public DBObjectTableModel() throws Exception {
        initColumn();
    }

    /**
     * Subclasses can override this to set other columns; names and types must have the same
     * length, since getColumnCount counts the names and getColumnClass indexes the types.
     */
    protected void initColumn() {
        columnNames = new String[]{"Name", "Beschreibung"};
        columnTypes = new Class[]{String.class, String.class};
    }

    public ArrayList<NameInterface> values() {
        if (valueList == null) valueList = new ArrayList<NameInterface>();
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

    /**
     * For a Channel, column 0 gives name [unit] and column 1 gives device/name [unit]; other
     * objects show their name and description, and any other column yields null.
     */
    public Object getValueAt(int row, int column) {
        NameInterface r = values().get(row);
        Object ret = null;
        Channel c = null;
        switch (column) {
            case 0:
                if (r instanceof Channel) {
                    c = (Channel) r;
                    ret = r.getName() + " [" + c.getUnit() + "]";
                } else
                    ret = r.getName();
                break;
            case 1:
                if (r instanceof Channel) {
                    c = (Channel) r;
                    ret = c.getDevice().getName() + "/" + r.getName() + " [" + c.getUnit() + "]";
                } else
                    ret = r.getDescription();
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

    public void removeRow(int row) {
        values().remove(row);
        this.fireTableDataChanged();
    }

    public void addRow(NameInterface o) {
        values().add(o);
        this.fireTableDataChanged();
    }

    public NameInterface getRow(int row) {
        return values().get(row);
    }

    /**
     * Works on valueList directly and fires no table event, so the view shows the old order until
     * it is refreshed.
     */
    public void swap(int i, int k) {
        Collections.swap(valueList, i, k);
    }

}
