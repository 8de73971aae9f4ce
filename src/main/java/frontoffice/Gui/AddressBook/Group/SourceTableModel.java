/*
 * Read-only table model listing an Address's data sources with name, description and a type label.
 * Only init fills the list, from address.addressDataSources(); dataChanged just fires a change
 * event so the table repaints from the current list.
 */
package frontoffice.Gui.AddressBook.Group;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class SourceTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -9153404789995582614L;

	Vector<AddressDataSource> valueList = null;

	String[] columnNames = null;

	Class[] columnTypes = null;
	
	Address address = null;

	public SourceTableModel(Address address) throws Exception {
		super();
		this.address = address;
		init();
	}

	public Vector<AddressDataSource> values() {
		if (valueList == null)
			valueList = new Vector<AddressDataSource>();
		return valueList;
	}

	/**
	 * Returns the count of address data sources
	 * 
	 * @return
	 */
	public int getRowCount() {
		return values().size();
	}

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

	public AddressDataSource getRow(int row) {
		return values().get(row);
	}

	public void dataChanged() {
		fireTableDataChanged();
	}

	protected void init() throws Exception {
		initColumns();
		// Columns are set first, so a failure while reading the data sources, which is only
		// printed, leaves a model with its three columns and whatever rows were added before the
		// error.
		try {
			for(AddressDataSource addressDataSource : address.addressDataSources()) {
				values().add(addressDataSource);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Does nothing; isCellEditable returns false for every cell, so table edits never reach here.
	 */
	public void setValueAt(Object value, int row, int col) {
	}

	protected void initColumns() {
		// types
		columnTypes = new Class[3];
		columnTypes[0] = String.class;
		columnTypes[1] = String.class;
		columnTypes[2] = String.class;

		// names
		columnNames = new String[3];
		columnNames[0] = "Name";
		columnNames[1] = "Beschreibung";
		columnNames[2] = "Typ";
	}

	public Object getValueAt(int row, int column) {
		AddressDataSource sourceRow = values().get(row);
		Object o = null;
		switch (column) {
		case 0:
			o = sourceRow.getName();
			break;
		case 1:
			o = sourceRow.getDescription();
			break;
		case 2:
			o = getTypeString(sourceRow.getType());
			break;
		}

		return o;

	}
	
	// display label for the type code of an address data source
	public String getTypeString(int type) {
		if (type == AddressDataSource.TYPE_ADDRESS)
			return "Adresse";
		if (type == AddressDataSource.TYPE_MEASUREPOS)
			return "Messstelle";
		if (type == AddressDataSource.TYPE_CHANNEL)
			return "Kanal";
		if (type == AddressDataSource.TYPE_CLEARINGPOINT)
			return "Kostenstelle";
		

		// Codes other than the four constants above get this fallback label.
		return "Fehler";
	}
	

}
