/*
 * Serves one DBUser's locations to a JTable in three columns: a 1-based row number, the name and
 * the description. reload() asks the user to re-read its locations and then adopts
 * dbUser.dbUserLocations() as the row list. Name and description edits are written to the location
 * and stored at once. Every exception is printed rather than thrown, so a failed load leaves the
 * previous rows, or an empty table.
 */
package frontoffice.Gui.User.Location;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.DBUserLocation;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class DBUserLocationTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -2698449245554833854L;
	DBFactory factory=null;
	ArrayList<DBUserLocation> valueList=null;
	String[] columnNames=null;
	DBUser dbUser=null;
	Class[] columnTypes=null;

	public DBUserLocationTableModel(DBUser dbUser) {
		super();
		try {
			this.dbUser=dbUser;
			// If getDBFactory() throws, the error is printed and construction still goes on to
			// init(), which loads the rows.
			factory=dbUser.getDBFactory();			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		init();
	}
		
	public void init() {
		// Spaltennamen
		columnNames=new String[]{"Nr.","Name","Beschreibung"};
		// Spaltentypen
		columnTypes=new Class[] {Integer.class,String.class,String.class};
		// Daten laden
		this.reload();		
	}
	
	public ArrayList<DBUserLocation> values() {
		// The list is created lazily so that the row count is 0, not a NullPointerException,
		// before a successful reload.
		if(valueList==null) {
			valueList=new ArrayList<DBUserLocation>();
		}
		return valueList;
	}

	public int getRowCount() {
		return values().size();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getColumnClass(int c) {
		return (columnTypes[c]);
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}

	public Object getValueAt(int row, int column) {
		DBUserLocation r=values().get(row);
		Object ret=null;
		try {
			switch (column) {
			// The number is derived from the row index rather than stored, so row 0 shows 1.
			// Columns outside 0 to 2 yield null.
			case 0:  ret=row+1;  break;
			case 1: ret=r.getName(); break;
			case 2: ret=r.getDescription(); break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
		// Only name and description can be edited. The row number is computed, so it cannot be.
		if(col==1 || col==2) {
			return true;
		}
		return false;
	}

	public void setValueAt(Object value, int row, int col) {
		DBUserLocation r=values().get(row);
		try {
			switch (col) {
			case 1:
				// The String cast relies on the String column class, which makes the editor
				// deliver a String. Each cell edit is stored immediately.
				r.setName((String)value);
				r.store();
				break;
			case 2:
				r.setDescription((String)value);
				r.store();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reload() {
		try {
			// The user's locations are refreshed before the list is taken, and then the table is
			// told to rebuild all rows.
			dbUser.reloadDBUserLocations();
			valueList=dbUser.dbUserLocations();
			fireTableDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void removeRow(int row) {
		// This only drops the row from the in-memory list. Nothing is deleted in the database.
		values().remove(row);
		fireTableDataChanged();
	}

	public DBUserLocation getRow(int row) {
		return values().get(row);
	}
	
}
