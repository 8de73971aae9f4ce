/*
 * Flattens the data sources of a structure and of all its child structures into one list and
 * exposes it as a nine-column table. Each column's value is worked out from the
 * StructureDataSource on each read. Only the name column can be edited, and setValueAt writes the
 * edit straight into the row object. dataHasChanged scans the rows for a dirty flag, and store
 * persists the whole list at once. The columns for location, device, channel and meter read from
 * either the external channel or the regular channel, chosen by the row's type.
 */
package frontoffice.Gui.Structure.SourceList;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class SourceListTableModel extends AbstractTableModel {
	

		static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	private static final long serialVersionUID = 6690036119055610121L;

	/**
	 * Built by init. values() rebuilds it lazily if it is still null.
	 */
	DBObjectList<StructureDataSource> valueList = null;
	
	String[] columnNames = null;

	Class columnTypes[] = null;
	
	Structure structure = null;

	
	public SourceListTableModel(Structure structure) throws Exception {
		this.structure=structure;
		
		// init catches its own exceptions, so this constructor does not fail on a load error. The
		// list may then be empty or only partly filled.
		init();
	}

	
	/*****************************************************************
	 * Liste mit StructureDataSources
	 *****************************************************************/
	public DBObjectList<StructureDataSource> values() {
		// valueList is only null here if init failed before creating it, for example on a missing
		// resource key. Each access then retries the load.
		if (valueList == null) {
			try {
				init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return valueList;
	}
	
	/**************************************************************
	 * number of rows
	 **************************************************************/
	public int getRowCount() {
		return values().size();
	}
	
	/*****************************************************************
	 * getColumnClass
	 *****************************************************************/
	public Class getColumnClass(int c) {
		// No bounds check, so c must lie between 0 and 8. Column 0 is declared as String even
		// though getValueAt returns an Integer there.
		return columnTypes[c];
	}

	/*****************************************************************
	 * number of colums
	 *****************************************************************/

	public int getColumnCount() {
		return columnNames.length;
	}

	/*****************************************************************
	 * name columns
	 *****************************************************************/
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**************************************************************
	 * is cell editable ?
	 **************************************************************/
	public boolean isCellEditable(int row, int col) {
		// Only column 2, the name, accepts edits. setValueAt handles just that column.
		if (col == 2) {
			return true;
		}
		return false;

	}
	
	/**************************************************************
	 * add a new row
	 **************************************************************/
	public void addRow(StructureDataSource row) {
		values().add(row);
		// A full data-changed event makes the view re-read every row, not just the affected one.
		fireTableDataChanged();
		
		
	}

	/**************************************************************
	 * remove a row
	 **************************************************************/
	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}
	
	/**************************************************************
	 * get a row
	 **************************************************************/
	public StructureDataSource getRow(int row) {
		return values().get(row);	
	}

	/**
	 * Stops at the first dirty row. An empty list gives false.
	 */
	public boolean dataHasChanged() {
		boolean ret = false;
		StructureDataSource row = null;
		Iterator it = values().iterator();
		while (it.hasNext() && !ret) {
			row = (StructureDataSource) it.next();
			if (row.isDirty()) ret = true;
		}
		return ret;
	}

	/**************************************************************
	 * Daten vom Medium holen
	 **************************************************************/
	
	protected void init() {
		try {
			initColumns();
			valueList = new DBObjectList<StructureDataSource>();
			// Order is the structure's own sources first, then each child's sources in allChilds
			// order. The row numbers in column 0 follow this order.
			valueList.addAll(structure.structureDataSources());
			for (Structure s : structure.allChilds()) {
				valueList.addAll(s.structureDataSources());
			}
				
		}  catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/*****************************************************************
	 * value in cell setzen
	 *****************************************************************/
	public void setValueAt(Object value, int row, int col) {
		StructureDataSource sourceRow = values().get(row);

		switch (col) {

		case 2:
			// The cast relies on column 2 being declared as String, so the default editor supplies
			// a String.
			sourceRow.setName((String) value);
			break;
		}

	}

	/**************************************************************
	 * store the values
	 **************************************************************/
	
	public void store() throws Exception {
		// Nothing is stored if the list was never loaded.
		if (valueList != null) {			
			valueList.store();		
		}

	}

	/*****************************************************************
	 * spalten initialisieren
	 *****************************************************************/
	protected void initColumns() {
		// All nine columns are declared as String. The count must stay in step with the widths set
		// in SourceListTable.initColumnSizes.
		columnTypes = new Class[] { String.class, String.class, String.class,
				String.class, String.class, String.class, String.class,
				String.class, String.class };


		columnNames = new String[9];
		columnNames[0] = res.getString("nr_");
		columnNames[1] = res.getString("pfad");
		columnNames[2] = res.getString("name");		
		columnNames[3] = res.getString("einheit");		
		columnNames[4] = res.getString("messort");
		columnNames[5] = res.getString("geraet");
		columnNames[6] = res.getString("kanal");
		columnNames[7] = res.getString("zaehler");
		columnNames[8] = res.getString("messstelle");

	}
	
	/*****************************************************************
	 * value auslesen
	 *****************************************************************/
	static int x = 0;

	public Object getValueAt(int row, int column) {
		StructureDataSource sourceRow = values().get(row);
		Object o = null;
		Channel c = null;
		switch (column) {
		case 0:
			// Row numbers are one-based: model row 0 shows as 1.
			o = row+1;
			break;
		case 1:
			o = sourceRow.getPath();
			break;

		case 2:
			o = sourceRow.getName();
			break;
		case 3:
			o = sourceRow.getUnit();
			break;
		case 4:
			
			// Rows of the extern-channel type read the external channel; every other type reads
			// the regular channel. With no channel, the cell is empty.
			if (sourceRow.getType() == StructureDataSource.EXTERN_CHANNEL) {	
				c= sourceRow.getExternChannel();
			} else {
				c= sourceRow.getChannel();
			}
			if (c != null) {
				o = c.getDevice().getDeviceLocation().getName();
			} else {
				o = "";
			}
			break;
		case 5:
			
			if (sourceRow.getType() == StructureDataSource.EXTERN_CHANNEL) {				
				c= sourceRow.getExternChannel();
			} else {
				c= sourceRow.getChannel();
			}
			if (c != null) {
				o = c.getDevice().getName();
			} else {
				o = "";
			}
			break;
		case 6:			
			if (sourceRow.getType() == StructureDataSource.EXTERN_CHANNEL) {	
				c= sourceRow.getExternChannel();
			} else {
				c= sourceRow.getChannel();
			}
			if (c != null) {
				// Channel name followed by its number in brackets, so a channel named Temp with
				// number 3 shows as "Temp [3]".
				o = c.getName()+" ["+c.getChannelNr()+"]";
			} else {
				o = "";
			}
			break;
		case 7:
			o="";
			// Meter rows show the meter's name. Otherwise the channel's meter name is shown,
			// followed by the channel address in brackets when that is non-empty: meter M1 with
			// address 12 gives "M1 [12]". A missing channel leaves the cell empty.
			if (sourceRow.getType() == DBObject.METER) {		
				o = sourceRow.getMeter().getName();				
			} else {
				if (sourceRow.getType() == StructureDataSource.EXTERN_CHANNEL) {	
					c= sourceRow.getExternChannel();
					if (c != null) {
						o = c.getMeterName();
						if (c.getChannelAddress() != null && c.getChannelAddress().length()>0) {
							o = o + " ["+c.getChannelAddress()+"]";					
						}
					} else {
						o = "";
					}	
				} else {
					c= sourceRow.getChannel();			
					if (c != null) {
						o = c.getMeterName(); 
						if (c.getChannelAddress() != null && c.getChannelAddress().length()>0) {
							o = o + " ["+c.getChannelAddress()+"]";					
						}
						
					}
				}										
			}
			break;
			
		case 8:
			// Without a measure position the cell value stays null and renders blank.
			if (sourceRow.getMeasurePos()!=null) {
				o = sourceRow.getMeasurePos().getName();
			}
		}
		return o;
	}
	
}
