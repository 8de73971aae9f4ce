/*
 * Presents a device's latest M-Bus readings as a read-only table with twelve text columns. The
 * constructor keeps the list from device.lastMBusData() as the row store, then init fills the
 * header and type arrays. getValueAt turns each reading into display text and formats the raw DIF,
 * DIFE, VIF and VIFE codes as uppercase hex through h. addRows and removeRow change the rows and
 * notify listeners; swap does not notify them.
 */
package frontoffice.Gui.Communication.MBusRel;

import frontoffice.Database.Communication.MBusData;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class MBusTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -2698449245554833854L;
	
	/**
	 * Holds the list returned by lastMBusData itself. It stays null when the device is null or
	 * loading fails, and values() then substitutes an empty list.
	 */
	ArrayList<MBusData> 	valueList     	= null;
	String[] 			columnNames     = null;
	Class[]       		columnTypes     = null;
	
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
		
	public MBusTableModel(MBusDevice device) {
		try {
			if (device != null) {
				valueList = device.lastMBusData();
			}
		}
		catch(Exception ex) {
			// A loading failure is printed and the model is still built, showing no rows.
			ex.printStackTrace();
		}
		
		init();
	}
	
	
	
	
	/**
	 * Both arrays have twelve entries, and these must line up with the cases in getValueAt.
	 */
	public void init() {
		columnNames    = new String[]
			{
			res.getString("nr_1"), // 0
			res.getString("zeitstempel"), // 1
			res.getString("datum"), // 2
			res.getString("name"), // 3
			res.getString("wert"), // 4
			res.getString("einheit"), // 5			
			res.getString("faktor"), // 6			
			"DIF", // 7			
			"DIFE", // 8			
			"VIF", // 9			
			"VIFE", // 10			
			res.getString("typ"), // 11			
		};
		
		columnTypes    = new Class[]
			{ 
			String.class, // 0
			String.class, // 1
			String.class, // 2
			String.class, // 3
			String.class, // 4
			String.class, // 5
			String.class, // 6
			String.class, // 7
			String.class, // 8
			String.class, // 9
			String.class, // 10
			String.class, // 11
			};
}
	public ArrayList<MBusData> values() {
    if (valueList == null) {
            valueList = new ArrayList<MBusData>();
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
    
		MBusData r = values().get(row);
    		    Object ret = null;
    		    
    		    // Columns 0 and 3 to 5 use string concatenation, so a null name or unit shows as
    		    // the text "null"; column 6 returns the factor object unchanged.
    		    switch(column) 
    		    {
    		            	case 0:
    		            		ret = ""+r.getPosition();
    		            		break;
    		                case 1:
    		                        // Columns 1 and 2 both go through DateTool.getTimeString, on
    		                        // the reading's time stamp and on its data time respectively.
    		                        ret = DateTool.getTimeString(r.getTimeStamp());
    		                        break;
    		                case 2:
    		                        ret = DateTool.getTimeString(r.getDataTime());
    		                        break;
    		                case 3:
    		                        ret = ""+r.getName();
    		                        break;
    		                case 4:
    		                        ret = ""+r.getValue();
    		                        break;
    		                case 5:
    		                        ret = ""+r.getUnit();
    		                        break;
    		                case 6:
    		                       	ret = r.getFactor();
    		                       	break;	
    		                case 7:
    		                	ret = h(r.getDIF());
    		                    break;	
    		                case 8:
    		                	ret = h(r.getDIFE());
    		                    break;	
    		                case 9:
    		                	ret = h(r.getVIF());
    		                    break;	
    		                case 10:
    		                	ret = h(r.getVIFE());
    		                    break;	
    		                case 11:
    		                	ret = r.getMBusValueType().getName();
    		                    break;	
    		    }
    		    return ret;
	}
	
	/**
     * liefer eine mögliche negative Zahl v in hexadecimal und über 127 als normal Java Integer.
     * @param v zu konvertierende Zahl
     * @return hexadecimale Zahl als String
     */
    public String h(int v) {
    	// Non-negative codes print as plain hex; for example, 31 gives "1F" and 200 gives "C8".
    	if (v >= 0) {
    		return Integer.toHexString(v).toUpperCase();
    	}
    	else {
	    	// Negative input maps to v + 256: -1 gives 255 ("FF") and -128 gives 128 ("80").
	    	int x = v + 256;
	    	return Integer.toHexString(x).toUpperCase();
    	}
    }

	public String getColumnName(int column) {
	    return columnNames[column];
	}
	/**
	 * Together with the empty setValueAt, this keeps the table read-only.
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	public void setValueAt(Object value, int row, int col) {}
	
	public void addRows(ArrayList<MBusData> list) 
	{
		values().addAll(list);
		fireTableDataChanged();
	}
	
	public void removeRow(int row)
	{
		values().remove(row);
		fireTableDataChanged();
	}
	
	public MBusData getRow(int row) {
        return values().get(row);
	}
	
	/**
	 * Exchanges two rows directly in the backing list without firing a table event, so listeners
	 * learn of the new order only when some other event fires.
	 */
	public void swap(int i, int k) {
		Collections.swap(valueList, i, k);
	}

}
