/*
 * Read-only table model over the computers loaded once from a DBFactory. It has four String
 * columns: running number, formatted timestamp, name and IP. If loading throws, the exception is
 * printed and values() falls back to an empty list.
 */
package frontoffice.Gui.Communication.Computer;

import frontoffice.Database.Communication.Computer;
import frontoffice.Database.DBFactory;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ComputerTableModel extends AbstractTableModel {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private static final long serialVersionUID = -2698449245554833854L;
	/**
	 * Stays null after a failed load until values() first replaces it.
	 */
	ArrayList<Computer> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;

	public ComputerTableModel(DBFactory factory) {
		try {
			this.valueList = factory.computers();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		init();
	}

	/**
	 * Names and types must line up with the cases 0 to 3 in getValueAt.
	 */
	public void init() {
		this.columnNames = new String[] { res.getString("nr_1"), res.getString("zeitstempel"), res.getString("name"),
				"IP" };
		this.columnTypes = new Class[] { String.class, String.class, String.class, String.class };
	}

	public ArrayList<Computer> values() {
		if (this.valueList == null) {
			this.valueList = new ArrayList<Computer>();
		}
		return this.valueList;
	}

	public int getRowCount() {
		return values().size();
	}

	public Class getColumnClass(int c) {
		return this.columnTypes[c];
	}

	public int getColumnCount() {
		return this.columnNames.length;
	}

	/**
	 * Column 0 is the 1-based position in the list, not a stored id: row 0 shows "1". A column
	 * outside 0 to 3 yields null.
	 */
	public Object getValueAt(int row, int column) {
		Computer r = values().get(row);
		Object ret = null;

		switch (column) {
			case 0:
				ret = "" + (row + 1);
				break;
			case 1:
				ret = DateTool.getTimeString(r.getTimeStamp());
				break;
			case 2:
				ret = r.getName();
				break;
			case 3:
				ret = r.getIP();
				break;
		}

		return ret;
	}

	public String h(int v) {
		if(v >= 0) {
			return Integer.toHexString(v).toUpperCase();
		}
		int x = Math.abs(v) + 127;

		return Integer.toHexString(x).toUpperCase();
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}


	public void setValueAt(Object value, int row, int col) {
	}

	/**
	 * Appends to the current list and repaints all rows.
	 */
	public void addRows(ArrayList<Computer> list) {
		values().addAll(list);
		fireTableDataChanged();
	}

	/**
	 * Removes by list index, which equals the model row index.
	 */
	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	public Computer getRow(int row) {

		return values().get(row);
	}

	public void swap(int i, int k) {
		Collections.swap(this.valueList, i, k);
	}
}
