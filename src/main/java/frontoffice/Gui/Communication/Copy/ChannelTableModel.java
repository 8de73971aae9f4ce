/*
 * Holds a device's channels in a list loaded once at construction and shows them read-only in four
 * columns: number, name, unit and description. removeRow and reorder edit that in-memory list and
 * refresh the whole table, and values() hands out the same list, so the rows and order left in the
 * table are what callers read.
 */
package frontoffice.Gui.Communication.Copy;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ChannelTableModel extends AbstractTableModel implements Reorderable {
	
	private static final long serialVersionUID = 5048577510659359058L;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	
	ArrayList<Channel> valueList = null;
	
	String columnNames[] = null;
	Class  columnTypes[] = null;
	
	DBFactory factory = null;
	Device device = null;
	
	public ChannelTableModel(Device device) {
		this.device = device;
		this.factory = device.getDBFactory();
		columnNames = new String[] {res.getString("nr_1"),res.getString("name"),"Unit",res.getString("beschreibung")};
		columnTypes = new Class[]  {BigDecimal.class,String.class,String.class,String.class};
		init();
	}
		
	/**
	 * Creates an empty list on demand so callers never get null, even when loading in init failed.
	 */
	public ArrayList<Channel> values() {
		if(valueList == null) {
			valueList = new ArrayList<Channel>();
		}
		return valueList;
	}
	
	public int getRowCount() {
		return values().size();
	}
	
	@SuppressWarnings("unchecked")
	public Class getColumnClass(int c) {
        return columnTypes[c];
    }
	
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Every column is returned as text built by string concatenation, whatever class
	 * getColumnClass reports for it.
	 */
	public Object getValueAt(int row, int column) {
		Channel channel = values().get(row);
		Object ret = null;	
		
		switch (column) {
			case 0:
				ret = ""+channel.getChannelNr();
				break;
			case 1:
				ret = ""+channel.getName();
				break;
			case 2:
				ret = ""+channel.getUnit();
				break;
			case 3:
				ret = ""+Toolbox.nvl(channel.getDescription());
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
	 * Cells are never editable, so nothing is stored here; listeners are only told to repaint.
	 */
	public void setValueAt(Object value, int row, int col) {
		fireTableDataChanged();
	}
	
	public void addNewRow(int row) {
		fireTableDataChanged();
	}
	
	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}
	
	public Channel getRow(int row) {
		return values().get(row);
	}
	
	/**
	 * Lädt die Einträge
	 *
	 */
	protected void init() {
		try {
			if(device != null) {
				// The device's channels are copied into a new list, so removing or moving rows
				// never changes the device's own collection.
				valueList = new ArrayList(device.channels());
			}
			else {
				valueList = new ArrayList<Channel>();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reorder(int fromIndex, int toIndex) {
		FODebug.println("fromIndex:"+fromIndex+" toIndex:"+toIndex);
	    // A negative toIndex is clamped to the first gap, while an out-of-range fromIndex makes
	    // the call do nothing.
	    if (toIndex < 0) {
	      toIndex = 0;
	    }
	    if (fromIndex < 0 || fromIndex >= valueList.size())
	      return;

	    Channel c = valueList.get(fromIndex);
	    valueList.remove(fromIndex);

	    // toIndex names the gap to insert before, counted before removal, so it drops by one when
	    // moving down; moving row 1 to gap 4 in A,B,C,D,E removes B, inserts at 3 and gives
	    // A,C,D,B,E.
	    if (toIndex > fromIndex)
	      toIndex--;

	    if (toIndex >= valueList.size())
	      valueList.add(c);
	    else

	    	valueList.add(toIndex, c);
	    
	    fireTableDataChanged();
	}
}
