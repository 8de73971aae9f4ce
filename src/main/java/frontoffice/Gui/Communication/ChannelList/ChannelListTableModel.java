package frontoffice.Gui.Communication.ChannelList;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelFilter;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/** 
 * TableModel with channels
 */
public class ChannelListTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 5048577510659359058L;

	/** bundle for different languages */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	ChannelFilter filter = null;

	/** all values in this list */
	ArrayList<Channel> valueList = null;
	/** the names of the columns */
	String[] columnNames = null;
	/** the classes of the columns */
	Class[] columnTypes = null;
	/** object to the database */
	DBFactory factory = null;
	/** the device of the channels */
	Device device = null;

	/** 
	 * Creates the model with the channels of the given device.
	 */
	@SuppressWarnings("unchecked")
	public ChannelListTableModel(Device device) {
		// device must not be null, because it is dereferenced here for the factory.
		this.device = device;
		// get the factory
		factory = device.getDBFactory();
		// init the column-names
		columnNames = new String[] { res.getString("nr_1"), res.getString("name"), res.getString("einheit"),
				res.getString("faktor"), res.getString("offset"), res.getString("beschreibung"), "ID" };

		// These types must stay in the same order and length as columnNames and the cases in
		// getValueAt. Columns 0, 3 and 4 are declared BigDecimal, so the table's BigDecimal
		// renderer applies to them.
		columnTypes = new Class[] { BigDecimal.class, String.class, String.class, java.math.BigDecimal.class,
				java.math.BigDecimal.class, String.class, java.lang.Long.class };

		// If channels() fails, valueList stays null and values() later supplies an empty list, so
		// the table shows no rows.
		try {
			valueList = device.channels();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 
	 * gibt alle Kanaele des Geraetes
	 *  
	 * @return list of channels
	 */
	public ArrayList<Channel> values() {
		// The field itself is returned, so changes to the list reach the table only after a fire
		// event.
		if (valueList == null) {
			valueList = new ArrayList<Channel>();
		}
		return valueList;
	}

	/**
	 * return number of rows
	 */
	@Override
	public int getRowCount() {
		return values().size();
	}

	/**
	 * get the class of a column
	 */
	@Override
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	/**
	 * return number of columns
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * get the value for a cell from row, column
	 */
	@Override
	public Object getValueAt(int row, int column) {
		// all values
		Channel r = values().get(row);
		// return object
		Object o = null;
		// A column outside 0 to 6 returns null.
		switch (column) {
		// first element ( channel-nr)
			case 0:
				o = r.getChannelNr();
				break;
			// second element ( name)
			case 1:
				// string
				o = r.getName();
				break;
			// third element ( unit )
			case 2:
				// string
				o = r.getUnit();
				break;
			// fourth element ( factor )
			case 3:
				o = r.getFactor();
				break;
			// fifth element ( offset )
			case 4:
				o = r.getOffset();
				break;
			// sixth element ( description )
			case 5:
				// string
				o = r.getDescription();
				break;
			// seventh element ( id )
			case 6:
				o = r.getID();
				break;
		}
		return o;
	}

	/** 
	 * get the name of the colum. 
	 */
	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * No cell is editable.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * changes the value at by row / col.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {

		// refresh table
		this.fireTableDataChanged();

	}

	/**
	 * get a complete row
	 * 
	 */
	public Channel getRow(int row) {

		return values().get(row);
	}

	/**
	 * switch row i,k.
	 * 
	 * @param i
	 * @param k
	 */
	public void swap(int i, int k) {
		// This works on valueList directly and fires no table event, so the view shows the new
		// order only after a repaint.
		Collections.swap(valueList, i, k);
	}

	/**
	 * return the channel of this row
	 */
	public Channel getChannel(int row) {

		Channel o = values().get(row);
		return o;
	}

}
