/*
 * Read-only table model holding one address search result. The constructor queries Address.getAll
 * with the given filter and stores each match as a five-slot row: slot 0 keeps the Address itself,
 * slots 1 to 4 the four displayed String columns, so every column index is shifted by one when
 * reading or writing. Row changes fire a full data-changed event, and deleting a row first calls
 * forceDelete on its Address.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressFilter;
import frontoffice.Database.DBFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class AddressTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 2502105564505777282L;

	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");
    AddressFilter filter = null;

    
    public AddressTableModel(DBFactory factory, AddressFilter filter)
    {
        this.factory = factory;
        this.filter = filter;
        columnNames = new String[] { res.getString("kundennr_"), res.getString("name"), res
                .getString("vorname"), res.getString("ort") };
        columnTypes = new Class[] { String.class, String.class, String.class, String.class };
        init();
    }

    ArrayList<Object[]> valueList = null;

    public ArrayList<Object[]> values()
    {
        if (valueList == null)
        {
            valueList = new ArrayList<Object[]>();
        }
        return valueList;
    }

    String[] columnNames = null;

    Class[] columnTypes = null;
    DBFactory factory = null;

    @Override
    public int getRowCount()
    {
        return values().size();
    }

    @Override
    public Class getColumnClass(int c)
    {
        return columnTypes[c];
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    /**
     * Adds one to skip the Address slot, so table column 0 reads slot 1.
     */
    @Override
    public Object getValueAt(int row, int column)
    {
        Object r[] = values().get(row);
        return r[column + 1];
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    /**
     * Writes into the stored row array in place at col + 1; isCellEditable returns false, so
     * JTable editing never reaches it.
     */
    @Override
    public void setValueAt(Object value, int row, int col)
    {
        Object o[] = new Object[getColumnCount() + 1];
        o = values().get(row);
        o[col + 1] = value;
        fireTableDataChanged();
    }

    /**
     * Inserts a row of nulls whose Address slot is empty, so getAddress on it returns null.
     */
    public void addNewRow(int row)
    {
        Object o[] = new Object[getColumnCount() + 1];
        values().add(row, o);
        fireTableDataChanged();
    }

    public void removeRow(int row)
    {
        values().remove(row);
        fireTableDataChanged();
    }

    /**
     * The row is removed only after forceDelete returns; if it throws, the trace is printed and
     * the row stays in the table.
     */
    public void deleteAddress(int row)
    {
        Address address = getAddress(row);
        try
        {
            address.forceDelete();
            removeRow(row);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public Object[] getRow(int row)
    {
        return values().get(row);
    }

    /**
     * If the query or an accessor throws, rows added before the failure stay and the rest are
     * missing; no exception reaches the caller.
     */
    protected void init()
    {
        int n = columnNames.length + 1;
        Object o[] = null;
        Address address = null;

        try
        {
            Iterator<Address> iAddress = Address.getAll(factory, filter).iterator();
            while (iAddress.hasNext())
            {
                address = iAddress.next();
                o = new Object[n];
                o[0] = address;
                o[1] = address.getName();
                o[2] = address.getLastName();
                o[3] = address.getFirstName();
                o[4] = address.getCity();
                values().add(o);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Works on valueList directly rather than through values() and fires no table event.
     */
    public void swap(int i, int k)
    {
        Collections.swap(valueList, i, k);
    }

    public Address getAddress(int row)
    {
        Object[] o = values().get(row);
        return (Address) o[0];
    }
}
