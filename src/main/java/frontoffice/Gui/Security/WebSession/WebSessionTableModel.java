/*
 * Table model holding the web sessions a DBFactory returns for a time range, shown as five string
 * columns. The constructor sets the columns and loads once. init can be called again to reload,
 * and getRow returns the session behind a row.
 */
package frontoffice.Gui.Security.WebSession;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.WebSession;
import frontoffice.Util.DateTool;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class WebSessionTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -8524883502365620694L;

	ArrayList<WebSession> valueList = null;

	String[] columnNames = null;

	Class[] columnTypes = null;
	
	DBFactory factory = null;

	/**
	 * Columns are set before the first load so the column arrays exist once rows do. A failing
	 * load throws out of the constructor.
	 */
	public WebSessionTableModel( DBFactory factory, long from, long till) throws Exception {
		this.factory = factory;
		initColumn();
		init(from, till);
	}

	protected void initColumn() {
		columnNames = new String[] { "SessionID", "User", "LoginTime", "LastChange", "RemoteIP" };
		columnTypes = new Class[] { String.class, String.class, String.class, String.class, String.class };
	}

	public void init(long from, long till) throws Exception {
		
		// If the factory returns null, values() later substitutes an empty list, so the table
		// shows no rows.
		valueList = factory.webSessions(from, till);
		fireTableDataChanged();
	}

	public ArrayList<WebSession> values() {
		if (valueList == null) {
			valueList = new ArrayList<WebSession>();
		}
		return valueList;
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return values().size();
	}

	@SuppressWarnings({ "boxing", "rawtypes" })
	public Class getColumnClass(int c) {
		return this.columnTypes[c];
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return this.columnNames.length;
	}

	/**
	 * Column 0, headed SessionID, shows getName, and column 1, headed User, shows getDescription.
	 * Columns 2 and 3 are formatted by DateTool, and any other column index yields null.
	 */
	public Object getValueAt(int row, int column) {
		WebSession r = values().get(row);
		Object ret = null;
		switch (column) {
		case 0:
			ret = r.getName();
			break;
		case 1:
			ret = r.getDescription();
			break;
		case 2:
			ret = DateTool.getTimeString(r.getTimeStamp());
			break;
		case 3:
			ret = DateTool.getTimeString(r.getLastTime());
			break;
		case 4:
			ret = r.getRemoteIP();
			break;
		}
		return ret;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {
		return true;
	}

	/**
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int row, int column) {
	
	}

	/**
	 * Throws IndexOutOfBoundsException for a row outside the list, such as -1 when no row is
	 * selected.
	 */
	public WebSession getRow(int row) {
		WebSession item = values().get(row);
		return item;
	}
}
