/*
 * Supplies a read-only four-column Swing table of location, device and channel rows fetched from
 * the DBFactory. The constructor loads the unfiltered list and builds the headers from the
 * resource bundle. setFilter later replaces the whole list with a filtered query result, while
 * addRows and removeRow edit the current list in place. Every row access goes through values(), so
 * a failed load yields an empty table rather than a null list.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.LocationChannelFilter;
import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Toolbox;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class SmallLocationChannelTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -2698449245554833854L;

	DBFactory factory = null;

	ArrayList<LocationDeviceChannel> valueList = null;

	String[] columnNames = null;

	Class[] columnTypes = null;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Communication.Res");

	/**
	 * A failed query is only printed; init still runs, so the headers exist and the table simply
	 * shows no rows.
	 */
	public SmallLocationChannelTableModel(DBFactory factory) {
		try {
			this.factory = factory;
			valueList = factory.locationDeviceChannels();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		init();
	}

	public void init() {
		columnNames = new String[] { res.getString("nr_1"),
				res.getString("messort"), res.getString("geraet"),
				res.getString("kanal") };
		columnTypes = new Class[] { String.class, String.class, String.class,
				String.class };
	}

	/**
	 * Creates the list lazily so that row counts and lookups still work when the database load
	 * threw.
	 */
	public ArrayList<LocationDeviceChannel> values() {
		if (valueList == null) {
			valueList = new ArrayList<LocationDeviceChannel>();
		}
		return valueList;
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

	/**
	 * Column 0 is the one-based row number, so row 0 shows "1". Column 3 joins name, number and
	 * unit: a channel Temp with number 3 and unit C reads "Temp (3) [C]". Any exception from the
	 * getters is printed and the cell stays null.
	 */
	public Object getValueAt(int row, int column) {
		LocationDeviceChannel r = values().get(row);
		Object ret = null;
		try {
			switch (column) {
			case 0:
				ret = "" + (row + 1);
				break;
			case 1:
				ret = r.getDeviceLocation().getName();
				break;
			case 2:
				ret = r.getDevice().getName();
				break;
			case 3:
				ret = r.getChannel().getName() + " ("
						+ r.getChannel().getChannelNr() + ") ["
						+ r.getChannel().getUnit() + "]";
				break;
			case 4:
				ret = Toolbox.nvl(r.getDevice().getPortName());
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
		return false;
	}

	public void setFilter(LocationChannelFilter filter) {
		try {
			// On failure the previous list and display stay unchanged, because no change event is
			// fired. The new list is swapped in and announced on the Swing event thread.
			ArrayList<LocationDeviceChannel> list = factory.locationDeviceChannels(filter);
			SwingUtilities.invokeLater(() -> {
				valueList = list;
				fireTableDataChanged();
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setValueAt(Object value, int row, int col) {
	}

	/**
	 * Both edits run on the caller's thread and announce a full data change rather than a
	 * row-level event.
	 */
	public void addRows(ArrayList<LocationDeviceChannel> list) {
		values().addAll(list);
		fireTableDataChanged();
	}

	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	public LocationDeviceChannel getRow(int row) {
		return values().get(row);
	}
}
