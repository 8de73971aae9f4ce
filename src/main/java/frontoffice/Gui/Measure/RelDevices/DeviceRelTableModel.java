/*
 * Read-only table model over the devices a measure position uses, copied into a list and sorted by
 * path, then by name. Three columns show path, name and the last timestamp as a Date. Row count
 * and cell values go through values(), which supplies an empty list if loading failed, while
 * getDevice reads the list field directly.
 */
package frontoffice.Gui.Measure.RelDevices;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class DeviceRelTableModel extends AbstractTableModel  {
	
	private static final long serialVersionUID = 869168612833891941L;
	ArrayList<Device> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	DBFactory factory = null;
	MeasurePos measurePos = null;
	
	public DeviceRelTableModel(MeasurePos measurePos) {
		try
		{
			// The collection is copied, so sorting and removeRow work on this model's own list; if
			// usedDevices throws, the list stays null and values() later creates an empty one.
			valueList = new ArrayList<Device>(measurePos.usedDevices());
			sortByPath(valueList);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Names and types are set even when loading failed, so the table still gets its three
		// columns.
		columnNames = new String[]{"Pfad","Name","Daten bis"};
		columnTypes = new Class[]{String.class, String.class, Date.class};
	}

	public void sortByPath(ArrayList<Device> list)
	{
		Comparator<Device> myComparator = new Comparator<Device>() {
			
			@Override
			public int compare(Device o1, Device o2) {
				int ret = 0;
				// Path decides the order and name only breaks ties, e.g. two devices both under
				// path A/B are ordered by their names.
				ret = o1.getPath().compareTo(o2.getPath());
				if(ret == 0)
					ret = o1.getName().compareTo(o2.getName());
				return ret;
			}

			@Override  
			public boolean equals(Object o) {
				return false;
			}
		};
		Collections.sort(list, myComparator);
	}

	public ArrayList<Device> values() {
		if (valueList == null) {
			valueList = new ArrayList<Device>();
		}
		return valueList;
	}

	public int getRowCount() {
		return values().size();
	}

	public Class getColumnClass(int c) {
		
		// Column 2 is typed Date so the table's Date renderer formats it with the pattern set in
		// DeviceRelTable.
		return columnTypes[c];
	}
	
    public int getColumnCount() {
    	return columnNames.length;
    }

    public Object getValueAt(int row, int column) {
    	Device m = values().get(row);
        Object ret = null;
        
        switch (column) {
            case 0:
            {
            	ret = m.getPath();
            } break;
            case 1:
            {
            	ret = m.getName();
            } break;
            case 2:
                try
                {
                    // The timestamp is taken as milliseconds for the Date; if reading it throws,
                    // the cell stays null.
                    ret = new Date(m.getLastTimeStamp());
                }
                catch (Exception e) 
                {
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

    public Device getDevice(int index)
    {
    	return valueList.get(index);
    }
    public void setValueAt(Object value, int row, int col) {
    	
        // Nothing is stored, since no cell is editable; listeners are only told to refresh.
        fireTableDataChanged();
    }
    
    public void removeRow(int row)
    {
    	// Removes from the same list that row indices and getDevice use, then refreshes every row.
    	values().remove(row);
    	fireTableDataChanged();
    }

}
