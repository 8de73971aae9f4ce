/*
 * Table model that shows the rows of an SQLTableSelectObject behind a leading check-box column
 * named Aktiv. The constructor loads the columns and all rows at once, and ticks each row whose ID
 * column matches the address of one of the device's channels. Only the check box is stored on
 * edit: setValueAt reports the new state and the row index to the panel, and changes to other
 * columns are not stored.
 */
package frontoffice.Gui.Communication.JDBC.SQLTable;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.JDBCTableDesc;
import frontoffice.Database.Toolbox;
import frontoffice.Database.View.ColumnObject;
import frontoffice.Gui.Communication.DeviceSQLTablePanel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

public class SelectTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 4225214142742173298L;

	ArrayList<Object[]> valueList = null;

	String[] columnNames = null;

	Class[] columnTypes = null;

	SQLTableSelectObject viewObject = null;

	DeviceSQLTablePanel panel = null;

	/**
	 * One entry per data row, aligned with valueList; it stays null where no ID column is
	 * configured or the row's ID value is null.
	 */
	Boolean[] marker = null;
	
	Device device = null;
	
	boolean locked = false;

	public SelectTableModel(DeviceSQLTablePanel panel,
			SQLTableSelectObject viewObject) throws Exception {

		this.panel = panel;
		this.viewObject = viewObject;
		this.device = viewObject.getDevice();
		init();
	}

	public ArrayList<Object[]> values() {

		if (valueList == null)
			valueList = new ArrayList<Object[]>();
		return valueList;
	}

	public void setLocked(boolean flag) {
		locked = flag;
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

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
		if (locked)
			return false;
		return true;
	}

	public Object[] getRow(int row) {
		return values().get(row);
	}

	protected void init() throws Exception {

		initColumns();
		valueList = viewObject.rows();
		
		JDBCTableDesc tableDesc = device.getJDBCTableDesc();
		
		marker = new Boolean[valueList.size()];
		// Channel addresses are lowercased and trimmed, so the lookup ignores case and surrounding
		// blanks; null or blank addresses are skipped.
		HashMap<String, String> idMap = new HashMap<String, String>();
		String address = null;
		for (Channel channel : device
				.channels()) {
			address = Toolbox.nvl(channel.getChannelAddress()).toLowerCase().trim();
			if (channel.getChannelAddress() != null && address.length() > 0) {
				idMap.put(address, address);
			}
		}

		// a row is marked active when its ID column matches a channel address
		if (tableDesc.getColID() > 0) {
			// getColID counts data columns from 1, so the row array is read at getColID() - 1. For
			// example, colID 2 reads row[1], which is shown as table column 2.
			Object o = null;
			String id = null;
			for (int i = 0; i < valueList.size(); i++) {

				o = valueList.get(i)[tableDesc.getColID() - 1];
				if (o != null) {
					if (o instanceof String) {
						id = (String) valueList.get(i)[tableDesc.getColID() - 1];
					} else if (o instanceof Long) {
						id = "" + (Long) valueList.get(i)[tableDesc.getColID() - 1];
					} else if (o instanceof BigDecimal) {
						id = "" + (BigDecimal) valueList.get(i)[tableDesc.getColID() - 1];
					} else if (o instanceof Integer) {
						id = "" + (Integer) valueList.get(i)[tableDesc.getColID() - 1];
					} else {
						// Any other type is turned into text by string concatenation, so a Short
						// with value 42 becomes "42" before lowercasing.
						id = "" + o;
					}

					id = id.toLowerCase().trim();
					marker[i] = idMap.get(id) == null ? false : true;
				}
			}

		}
	}

	public void setValueAt(Object value, int row, int col) {

		if (col == 0) {
			// The value is cast to Boolean, which matches the class reported for column 0.
			marker[row] = (Boolean) value;
			panel.onActiveChange(marker[row], row);
		}
	}

	protected void initColumns() {

		ArrayList<ColumnObject> columns = viewObject.columns();
		columnTypes = new Class[columns.size() + 1];
		// The arrays are one longer than the data columns because index 0 holds the check box.
		// Each data column keeps its 1-based number in the header, for example "id [1]".
		columnNames = new String[columns.size() + 1];
		columnTypes[0] = Boolean.class;
		columnNames[0] = "Aktiv";
		int i = 1;
		for (ColumnObject column : columns) {
			columnTypes[i] = column.getColumnClass();
			columnNames[i] = column.getName() + " [" + i + "]";
			++i;
		}
	}

	public Object getValueAt(int row, int column) {

		Object o = null;
		// A row past the end returns null instead of throwing.
		if (values().size() > row) {
			if (column == 0) {
				o = marker[row];
			} else {
				Object[] sourceRow = values().get(row);
				o = sourceRow[column - 1];
			}
		}
		return o;
	}

	public Object[] getObjectArray(int row) {

		Object[] sourceRow = null;
		if (values().size() > row) {
			sourceRow = values().get(row);
		}
		return sourceRow;
	}

	public DeviceSQLTablePanel getPanel() {
		return panel;
	}

	public void setPanel(DeviceSQLTablePanel panel) {
		this.panel = panel;
	}
}
