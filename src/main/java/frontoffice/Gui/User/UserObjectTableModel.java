/*
 * Table model over the user view's list of user objects. reload asks the view to reset and keeps
 * the list it returns, and edits to the description or color are stored to the database at once.
 * Drag reordering and every sort renumber the list 1..n in its current order, store only the
 * objects whose number changed, and then notify the table.
 */
package frontoffice.Gui.User;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.User.UserObject;
import frontoffice.Database.User.UserView;
import frontoffice.Gui.Communication.Copy.Reorderable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

public class UserObjectTableModel extends AbstractTableModel implements Reorderable {

	private static final long serialVersionUID = -2698449245554833854L;

	DBFactory factory = null;

	ArrayList<UserObject> valueList = null;

	String[] columnNames = null;

	UserView userView = null;

	Class[] columnTypes = null;

	public UserObjectTableModel(UserView userView) {
		try {
			this.userView = userView;
			factory = userView.getDBFactory();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		init();
	}

	public void init() {
		this.columnNames = new String[] { "Nr.", "Parent", "Objekt", "Name", "Farbe" };
		// Declaring Color for the last column makes the table use its Color editor and renderer
		// there.
		this.columnTypes = new Class[] { String.class, String.class, String.class, String.class, Color.class };
		reload();
	}

	/**
	 * Never returns null: before a successful reload it returns an empty list.
	 */
	public ArrayList<UserObject> values() {
		if (valueList == null) {
			valueList = new ArrayList<UserObject>();
		}
		return valueList;
	}

	@Override
	public int getRowCount() {
		return values().size();
	}

	@Override
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		UserObject r = values().get(row);
		Object ret = null;
		try {
			switch (column) {
			case 0:
				// The sort number is shown as a string, matching the declared String column type.
				ret = "" + r.getSortNo();
				break;
			case 1:
				ret = r.getParentName();
				break;
			case 2:
				ret = r.getName();
				break;
			case 3:
				ret = r.getDescription();
				break;
			case 4:
				ret = r.getColor();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		if ((col == 3) || (col == 4)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each edit is stored immediately. A wrong value type or a storage error is printed, and the
	 * object keeps whatever was set before the failure.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		UserObject r = values().get(row);
		try {
			switch (col) {
			case 3:
				r.setDescription((String) value);
				r.store();
				break;
			case 4:
				r.setColor((Color) value);
				r.store();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The view's cache is reset first, so userObjects() reads the list again instead of returning
	 * the old one.
	 */
	public void reload() {
		try {
			userView.resetUserObjects();
			valueList = userView.userObjects();
			fireTableDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the row from the list only; nothing is deleted in the database.
	 */
	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	public UserObject getRow(int row) {
		return values().get(row);
	}

	/**
	 * toIndex is an insert position in the list before removal. For [A,B,C,D], moving A from 0 to
	 * 3 removes A, giving [B,C,D], lowers toIndex to 2, and yields [B,C,A,D]. For toIndex 4 it
	 * becomes 3, which equals the size, so A is appended. An invalid fromIndex leaves the order
	 * unchanged, but the list is still renumbered.
	 */
	@Override
	public void reorder(int fromIndex, int toIndex) {
		FODebug.println("fromIndex:" + fromIndex + " toIndex:" + toIndex);

		if (toIndex < 0) {
			toIndex = 0;
		}
		if ((fromIndex < 0) || (fromIndex >= valueList.size())) {
			// fromIndex is invalid
		} else {
			UserObject c = valueList.get(fromIndex);
			valueList.remove(fromIndex);
			if (toIndex > fromIndex) {
				toIndex--;
			}
			if (toIndex >= valueList.size()) {
				valueList.add(c);
			} else {
				valueList.add(toIndex, c);
			}
		}
		storeCurrentList();
	}

	/**
	 * Positions start at 1. If the sort numbers in list order are [1,3,4], they become [1,2,3],
	 * and only the second and third objects are stored.
	 */
	public void storeCurrentList() {
		int position = 0;
		for (UserObject d : valueList) {
			position++;
			if (d.getSortNo() != position) {
				d.setSortNo(position);
				try {
					d.store();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		fireTableDataChanged();
	}

	/**
	 * Sorts by parent name descending (o2 before o1), then by object name ascending. Like the
	 * other static sorts, it sorts the given list in place while holding the class lock.
	 */
	public synchronized static void sortByParentUp(ArrayList<UserObject> list) {
		Comparator<UserObject> myComparator = new Comparator<UserObject>() {

			@Override
			public int compare(UserObject o1, UserObject o2) {
				int result = o2.getParentName().compareTo(o1.getParentName());
				if (result == 0) {
					result = o1.getName().compareTo(o2.getName());
				}
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

	public synchronized static void sortByParentDown(ArrayList<UserObject> list) {
		Comparator<UserObject> myComparator = new Comparator<UserObject>() {

			@Override
			public int compare(UserObject o1, UserObject o2) {
				int result = o1.getParentName().compareTo(o2.getParentName());
				if (result == 0) {
					result = o1.getName().compareTo(o2.getName());
				}
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

	/**
	 * Sorts by object name, descending.
	 */
	public synchronized static void sortByObjectUp(ArrayList<UserObject> list) {
		Comparator<UserObject> myComparator = new Comparator<UserObject>() {

			@Override
			public int compare(UserObject o1, UserObject o2) {
				int result = o2.getName().compareTo(o1.getName());
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

	public synchronized static void sortByObjectDown(ArrayList<UserObject> list) {
		Comparator<UserObject> myComparator = new Comparator<UserObject>() {

			@Override
			public int compare(UserObject o1, UserObject o2) {
				int result = o1.getName().compareTo(o2.getName());
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

	/**
	 * The "Name" column holds the description, so this sorts by description, descending.
	 */
	public synchronized static void sortByNameUp(ArrayList<UserObject> list) {
		Comparator<UserObject> myComparator = new Comparator<UserObject>() {

			@Override
			public int compare(UserObject o1, UserObject o2) {
				int result = o2.getDescription().compareTo(o1.getDescription());
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

	public synchronized static void sortByNameDown(ArrayList<UserObject> list) {
		Comparator<UserObject> myComparator = new Comparator<UserObject>() {

			@Override
			public int compare(UserObject o1, UserObject o2) {
				int result = o1.getDescription().compareTo(o2.getDescription());
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

	/**
	 * Sorts by sort number, ascending.
	 */
	public synchronized static void sortByNo(ArrayList<UserObject> list) {
		Comparator<UserObject> myComparator = new Comparator<UserObject>() {

			@Override
			public int compare(UserObject o1, UserObject o2) {
				int result = o1.getSortNo() - o2.getSortNo();
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

	/**
	 * Each public sort reorders the model's own list in place and then renumbers and stores it, so
	 * the new order persists.
	 */
	public void sortParentUp() {
		sortByParentUp(values());
		storeCurrentList();
	}

	public void sortParentDown() {
		sortByParentDown(values());
		storeCurrentList();
	}

	public void sortObjectUp() {
		sortByObjectUp(values());
		storeCurrentList();
	}

	public void sortObjectDown() {
		sortByObjectDown(values());
		storeCurrentList();
	}

	public void sortNameUp() {
		sortByNameUp(values());
		storeCurrentList();
	}

	public void sortNameDown() {
		sortByNameDown(values());
		storeCurrentList();
	}

}
