/*
 * Serves the relations between one DBUserLocation and its users for a given UserView in four
 * columns: a row number, the user's name, the user's login and a "Standort" flag. Rows come from
 * dbUserLocation.dbUserLocationAllRels(userView). The flag is true when a relation has no user
 * view. Editing it sets the view to null or back to this model's view and stores the relation at
 * once. Exceptions are printed, not thrown.
 */
package frontoffice.Gui.User.SecLocation;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBUserLocation;
import frontoffice.Database.Security.DBUserLocationRel;
import frontoffice.Database.User.UserView;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SecLocationTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -2698449245554833854L;
	DBFactory factory=null;
	ArrayList<DBUserLocationRel> valueList=null;
	String[] columnNames=null;
	DBUserLocation dbUserLocation=null;
	Class[] columnTypes=null;
	UserView userView=null;

	public SecLocationTableModel(DBUserLocation dbUserLocation,UserView userView) {
		super();
		try {
			this.dbUserLocation=dbUserLocation;
			this.userView=userView;
			// A failure here is printed, and init() still runs and tries to load the rows.
			factory=dbUserLocation.getDBFactory();			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		init();
	}
		
	public void init() {
		// Spaltennamen
		columnNames=new String[]{"Nr.","Name","Login","Standort"};
		// Spaltentypen
		columnTypes=new Class[] {Integer.class,String.class,String.class,Boolean.class};
		// Daten laden
		this.reload();		
	}
	
	/**
	 * Before the first successful reload this returns an empty list, so the table shows zero rows.
	 */
	public ArrayList<DBUserLocationRel> values() {
		if(valueList==null) {
			valueList=new ArrayList<DBUserLocationRel>();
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
		DBUserLocationRel r=values().get(row);
		Object ret=null;
		try {
			switch (column) {
			case 0:  ret=row+1;  break;
			// Name and login come from the related user. If that lookup throws, the cell is left
			// null.
			case 1: ret=r.getDBUser().getName(); break;
			case 2: ret=r.getDBUser().getLogin(); break;
			case 3: 
				// A relation with no user view shows as checked (true). One bound to a view shows
				// as unchecked.
				if(r.getUserView()==null)ret=true;
				else ret=false;
				break;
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
		// Only the Boolean flag column can be edited. Its Boolean column class gives it JTable's
		// checkbox editor.
		if(col==3) {
			return true;
		}
		return false;
	}

	public void setValueAt(Object value, int row, int col) {
		// Values that are not Boolean, and every other column, are ignored.
		if(col==3 && value instanceof Boolean) {
			DBUserLocationRel r=valueList.get(row);
			Boolean b=(Boolean)value;
			// Checking the flag removes the view binding, and unchecking binds the relation to
			// this model's view. Either way the change is stored immediately.
			if(b) {
				r.setUserView(null);
			}else {
				r.setUserView(userView);
			}
			try {
				r.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void reload() {
		try {
			// The whole row list is replaced by a fresh query, and the table then rebuilds all
			// rows.
			valueList=dbUserLocation.dbUserLocationAllRels(userView);
			fireTableDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void removeRow(int row) {
		// This removes the row from the in-memory list only; the relation itself is not deleted.
		values().remove(row);
		fireTableDataChanged();
	}

	public DBUserLocationRel getRow(int row) {
		return values().get(row);
	}
	
}
