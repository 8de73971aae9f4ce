/*
 * Shows a read-only Swing table of devices that are loaded once, at construction, through
 * Device.getAll with the given factory and filter. Each row is an Object array: slot 0 holds the
 * Device itself and slots 1 to 3 hold the three visible column values, so every cell access shifts
 * the column index by one. Rows can be inserted, removed, swapped, or deleted from the database.
 * Every change except swap fires a full data-changed event. Failures while loading or deleting go
 * to ErrorHandler and are not thrown to the caller.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceFilter;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.System.ErrorHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class DeviceTableModel extends AbstractTableModel {

	
    private static final long serialVersionUID = -2032497230564779617L;
    
    /**
     * Holds the header texts. It is shared by all instances and loaded when the class is first
     * used.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

    DeviceFilter filter = null;
    /**
     * Created lazily by values(). Code that reads rows should go through values(), which never
     * returns null.
     */
    ArrayList<Object[]> valueList = null;
    String[] columnNames = null;
    Class[] columnTypes = null;
    DBFactory factory = null;
    

    public DeviceTableModel(DBFactory factory,DeviceFilter filter) {
        this.factory = factory;
    	this.filter = filter;
        this.columnNames = new String[]{
                res.getString("kennzeichnung"),
                res.getString("name"),
                res.getString("beschreibung")
        };
        this.columnTypes = new Class[]{
                String.class,
                String.class,
                String.class,
        };
        // Must run after columnNames is set, because init sizes each row array from
        // columnNames.length.
        this.init();
    }


    public ArrayList<Object[]> values(){
        // Creating the list on first access means an empty table reports zero rows instead of
        // throwing.
        if(this.valueList == null){
            this.valueList = new ArrayList<Object[]>();
        }
        return this.valueList;
    }


    @Override
    public int getRowCount(){
        return this.values().size();
    }

    @Override
	public Class getColumnClass(int c) {
        return this.columnTypes[c];
    }

    @Override
    public int getColumnCount() {
        return this.columnNames.length;
    }

    @Override
	public Object getValueAt(int row, int column) {
        Object[] r = this.values().get(row);
        // The +1 skips the Device in slot 0. For example, column 0 reads r[1], the name, and
        // column 2 reads r[3], the description.
        return r[column+1];
    }

    @Override
	public String getColumnName(int column) {
        return this.columnNames[column];
    }

    @Override
	public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
	public void setValueAt(Object value, int row, int col) {
        Object[] o = new Object[this.getColumnCount() +1];
        // The freshly allocated array is discarded here, so the edit writes straight into the
        // stored row.
        o = this.values().get(row);
        o[col+1] = value;
        this.fireTableDataChanged();
    }


    public void addNewRow(int row) {
        // The new row is entirely null, including slot 0, so getDevice returns null for it until
        // something fills it.
        Object[] o = new Object[this.getColumnCount() +1];
        this.values().add(row, o);
        this.fireTableDataChanged();
    }

    public void removeRow(int row) {
        this.values().remove(row);
        this.fireTableDataChanged();
    }

    public void deleteDevice(int row) {
    	Device device = this.getDevice(row);
    	try {
			// The row is removed only if forceDelete completes. On an exception the error is
			// reported and the table stays unchanged.
			device.forceDelete();
			this.removeRow(row);
		} catch (Exception e) {
			ErrorHandler.getDefault().add(e);
		}
    }
    
    public Object[] getRow(int row) {
    	return this.values().get(row);
    }

    protected void init(){
        // Row width is one more than the column count: with three columns each row has four slots.
        int n = this.columnNames.length + 1;
        Object[] o = null;
        try {
			// If loading fails partway, the rows added before the failure stay in the table.
			Iterator it = Device.getAll(this.factory,this.filter).iterator();
			Device device = null;
			while (it.hasNext()) {
				device = (Device)it.next();
				o = new Object[n];
				o[0] = device;
		        o[1] = device.getName();
		        o[2] = device.getShortName();
		        o[3] = device.getDescription();

		        this.values().add(o);
			}
		} catch (Exception e) {
			ErrorHandler.getDefault().add(e);
		}
    }

    public void swap(int i, int k){
        // Exchanges rows i and k in place and fires no table event.
        Object[] o = valueList.get(i);
        valueList.set(i,valueList.get(k));
        valueList.set(k,o);
    }
    
    public Device getDevice(int row) {
    	Object[] o = this.values().get(row);

    	// Cast assumes slot 0 holds a Device, which init guarantees. Rows added by addNewRow hold
    	// null there.
    	return (Device)o[0];
    }
}
