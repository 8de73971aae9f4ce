/*
 * Holds the rows of the source table as a Vector of SourceRow and maps twelve columns onto
 * SourceRow getters and setters. init takes column names and types from a resource bundle and
 * loads one row per data source of the address given to the constructor. The createNew overloads
 * insert a new row at the top unless an equal row is already present. Edits flow through
 * setValueAt into the rows, and store writes every row. The model's dirty flag is set by creation
 * and by dataHasChanged and cleared only by store.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.MBusChannel;
import frontoffice.Database.Measure.MeasurePos;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Repräsentiert die Adressdatenquellen.
 */
public class SourceTableModel extends AbstractTableModel {
	
	/**
	 * Supplies the twelve column headers read in initColumns.
	 */
	static ResourceBundle res =
		ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");

	private static final long serialVersionUID = -4323499811194377397L;

	/**
	 * Liste mit Values, typisiert auf Vector<SourceRow>
	 */
	Vector<SourceRow> valueList = null;

	/**
	 * Spaltennamen
	 */
	String[] columnNames = null;

	/**
	 * Spaltentypen
	 */
	Class[] columnTypes = null;

	/**
	 * Das Adressbuch-Objekt, das betreut wird und in dem Adressdatenquellen
	 * definiert sind.
	 */
	Address address = null;

	/**
	 * keep information if there have been any changes
	 */
	boolean isDirty = false;
	
	/**
	 * Konstruktor
	 *
	 * @param address
	 * @throws Exception
	 */
	public SourceTableModel(
			Address address)
	throws Exception {

		// The address must be set before init, which reads its data sources.
		this.address = address;

		init();
	}


	/**
	 * Liste mit Daten, typisiert auf Vector<SourceRow>
	 *
	 * @return Vector<SourceRow>
	 */
	public Vector<SourceRow> values() {

		// Lazy creation means values() never returns null, and every method here reaches the list
		// through it.
		if (valueList == null) {
			
			valueList = new Vector<SourceRow>();
		}

		return valueList;
	}

	/**
	 * Anzahl der Zeilen
	 */
	public int getRowCount() {
		
		return values().size();
	}

	/**
	 * Typ der Spalte
	 *
	 * @return Class
	 */
	public Class getColumnClass(int column) {
		
		// Index into the twelve types built in initColumns. Date for columns 1 and 2 and
		// BigDecimal for column 7 select the editors the table registers for those classes.
		return columnTypes[column];
	}

	/**
	 * Anzahl der Spalten
	 */
	public int getColumnCount() {
		
		return columnNames.length;
	}

	/**
	 * Spaltenname
	 */
	public String getColumnName(int column) {
		
		return columnNames[column];
	}

	/**
	 * Only the row number (column 0) and the type (column 5) are read-only; every other column
	 * reports editable for any row.
	 */
	public boolean isCellEditable(int row, int col) {
		
		boolean ret = false;

		// Nummer und Typ sind nicht editierbar
		if (col != 5 && col != 0) {
			
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * 
	 * @param row
	 */
	public void addRow(SourceRow row) {
		
		// addRow and removeRow each fire a full data-changed event themselves.
		values().add(row);

		fireTableDataChanged();
	}

	/**
	 * 
	 * @param row
	 */
	public void removeRow(int row) {
		
		values().remove(row);

		fireTableDataChanged();
	}

	/**
	 * 
	 * @param row
	 * @return
	 */
	public SourceRow getRow(int row) {
		
		return values().get(row);
	}
	
	/**
	 * The model is marked dirty first, even when the row turns out to be a duplicate or its
	 * construction throws. Every createNew overload follows the same steps: build a SourceRow for
	 * this model's address and the given target, set the validity dates from epoch milliseconds,
	 * and insert it at index 0 so it shows as row 1, unless rowExists finds an equal row.
	 */
	public void createNew(MeasurePos measurePos, long validFrom, long validTill) {
	
		isDirty = true;
		
		try {
		
			SourceRow row = new SourceRow(address, measurePos);
			
			row.setValidFrom(new Date(validFrom));
			row.setValidTill(new Date(validTill));
			
			if (!rowExists(row)) {
				
				values().add(0, row);
				fireTableDataChanged();
			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}


	public void createNew(Channel channel, long validFrom, long validTill) {
	
		isDirty = true;
		
		try {
		
			SourceRow row = new SourceRow(address, channel);
			
			row.setValidFrom(new Date(validFrom));
			row.setValidTill(new Date(validTill));
			
			if (!rowExists(row)) {

				values().add(0, row);
				fireTableDataChanged();
			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}


	public void createNew(MBusChannel mBusChannel, long validFrom, long validTill) {
		
		isDirty = true;

		try {
		
			SourceRow row = new SourceRow(address, mBusChannel);
			
			row.setValidFrom(new Date(validFrom));
			row.setValidTill(new Date(validTill));
			
			if (!rowExists(row)) {

				values().add(0, row);
				fireTableDataChanged();
			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}


	/**
	 * The argument is the source address; the row is still built for the address this model
	 * belongs to.
	 */
	public void createNew(Address sourceAddress, long validFrom, long validTill) {
		
		isDirty = true;

		try {
		
			SourceRow row = new SourceRow(address, sourceAddress);
			
			row.setValidFrom(new Date(validFrom));
			row.setValidTill(new Date(validTill));
			
			if (!rowExists(row)) {

				values().add(0, row);
				fireTableDataChanged();
			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}


	public void createNew(ClearingPoint clearingPoint, long validFrom, long validTill) {
		
		isDirty = true;

		try {
		
			SourceRow row = new SourceRow(address, clearingPoint);
			
			row.setValidFrom(new Date(validFrom));
			row.setValidTill(new Date(validTill));
			
			if (!rowExists(row)) {

				values().add(0, row);
				fireTableDataChanged();
			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param row
	 * @return
	 */
	public boolean rowExists(SourceRow row) {
		
		// Returns at the first row equal to the candidate by SourceRow.equals; with an empty list
		// the result is false.
		boolean ret = false;
		
		SourceRow r = null;
	
		Iterator<SourceRow> it = values().iterator();
		
		while (it.hasNext() && !ret) {
			
			r = it.next();
			
			if (r.equals(row)) {
			
				ret = true;
			}
		}
		
		return ret;
	}

	public void dataChanged() {
		
		fireTableDataChanged();
	}

	/** 
	 * Initialisiert die Spalten und lädt die Adressdatenquellen der Adresse
	 * neu in die Tabelle.
	 */
	protected void init() throws Exception {

		// Columns are rebuilt on every load. Rows are cleared first and added again one at a time
		// through addRow, so a reload fires one change event per data source.
		initColumns();

		Iterator<AddressDataSource> it = null;
		AddressDataSource addressDataSource = null;
		
		values().clear();
		
		try {
			
			it = address.addressDataSources().iterator();

			while (it.hasNext()) {
				
				addressDataSource = it.next();
				
				addRow(new SourceRow(addressDataSource));
			}
		}
		catch (Exception e) {
		
			// A failure while iterating is only printed and leaves the rows loaded so far in the
			// table.
			e.printStackTrace();
		}
	}

	/**
	 * Column numbers match getValueAt, and each value is cast to the type declared in initColumns.
	 * Columns 0, 5 and 8 to 11 have no case, so a value set there is dropped.
	 */
	public void setValueAt(Object value, int row, int col) {
		
		SourceRow sourceRow = values().get(row);

		switch (col) {
	
			case 1:
	
				sourceRow.setValidFrom((Date) value);
				break;

			case 2:
	
				sourceRow.setValidTill((Date) value);
				break;

			case 3:
	
				sourceRow.setName((String) value);
				break;

			case 4:
	
				sourceRow.setDescription((String) value);
				break;

			case 6:
	
				sourceRow.setViewUnit((String) value);
				break;

			case 7:
	
				sourceRow.setViewFactor((BigDecimal) value);
				break;
		}
	}
	
	public void store() throws Exception {

		// The flag is reset before writing. Rows are stored in table order, and an exception from
		// any row ends the loop and reaches the caller.
		isDirty = false;
		
		SourceRow row = null;
		
		Iterator<SourceRow> it = values().iterator();

		while (it.hasNext()) {
			
			row = it.next();

			row.store();
		}
	}
	
	protected void initColumns() {

		// The order of types and names must match the column cases in getValueAt and setValueAt.
		columnTypes = new Class[]{
				Integer.class,
				java.util.Date.class,
				java.util.Date.class,
				String.class,
				String.class,
				String.class,
				String.class,
				BigDecimal.class,
				String.class,
				String.class,
				String.class,
				String.class};

		columnNames = new String[12];
		columnNames[0] = res.getString("nr_1");
		columnNames[1] = res.getString("von");
		columnNames[2] = res.getString("bis");
		columnNames[3] = res.getString("name");
		columnNames[4] = res.getString("beschreibung");
		columnNames[5] = res.getString("typ");
		columnNames[6] = res.getString("einheit");
		columnNames[7] = res.getString("faktor");
		columnNames[8] = res.getString("messort");
		columnNames[9] = res.getString("geraet");
		columnNames[10] = res.getString("kanal");
		columnNames[11] = res.getString("messstelle");
	}

	public Object getValueAt(int row, int column) {
		
		SourceRow sourceRow = values().get(row);
		Object o = null;
	
		switch (column) {
		
			// Numbers follow the current list order, so inserting a new row at the top shifts
			// every shown number by one.
			case 0:
		
				// Zeilennummer beginnt bei 1
				o = Integer.valueOf(row + 1);
				break;

			case 1:
		
				o = sourceRow.getValidFrom();
				break;

			case 2:
		
				o = sourceRow.getValidTill();
				break;

			case 3:
		
				o = sourceRow.getName();
				break;

			case 4:
		
				o = sourceRow.getDescription();
				break;

			case 5:
		
				o = sourceRow.getTypeString();
				break;

			case 6:
		
				o = sourceRow.getViewUnit();
				break;

			case 7:
		
				o = sourceRow.getViewFactor();
				break;

			case 8:
		
				o = sourceRow.getDeviceLocationName();
				break;

			case 9:
		
				o = sourceRow.getDeviceName();
				break;

			case 10:
		
				o = sourceRow.getChannelName();
				break;

			case 11:
		
				o = sourceRow.getMeasurePosName();
				break;
		}

		return o;
	}


	public boolean dataHasChanged() {
		
		// One dirty row is enough to set the model flag. After that the flag stays set until store
		// resets it.
		for (SourceRow row : values()) {
			
			if (row.isDirty()) {
				
				isDirty = true;
				break;
			}
		}
		
		return isDirty;
	}
}
