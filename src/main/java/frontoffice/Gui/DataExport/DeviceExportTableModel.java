package frontoffice.Gui.DataExport;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only master data of all locations, devices and channels, one row per channel (a device
 * without channels gets one row of its own).
 */
public class DeviceExportTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -1178925006731620455L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	ArrayList<Object[]> valueList = new ArrayList<Object[]>();
	String[] columnNames = null;
	Class<?>[] columnTypes = null;

	public DeviceExportTableModel(DBFactory factory) throws Exception {
		columnNames = new String[] { res.getString("messort"), res.getString("geraet"), res.getString("kennzeichnung"),
				res.getString("beschreibung"), res.getString("typ"), "Periode", "Nr.", res.getString("kanal"),
				res.getString("medium"), res.getString("einheit"), res.getString("faktor") };
		columnTypes = new Class<?>[] { String.class, String.class, String.class, String.class, Integer.class, Integer.class,
				Integer.class, String.class, String.class, String.class, Double.class };
		init(factory);
	}

	protected void init(DBFactory factory) throws Exception {
		for (DeviceLocation deviceLocation : factory.deviceLocations()) {
			for (Device device : deviceLocation.devices()) {
				if (device.channels().size() == 0) {
					valueList.add(new Object[] { deviceLocation.getName(), device.getName(), device.getShortName(),
							device.getDescription(), device.getType(), device.getPeriod(), null, null, null, null, null });
				}
				for (Channel channel : device.channels()) {
					valueList.add(new Object[] { deviceLocation.getName(), device.getName(), device.getShortName(),
							device.getDescription(), device.getType(), device.getPeriod(), channel.getChannelNr(),
							channel.getName(), channel.getMedium() == null ? null : channel.getMedium().getName(),
							channel.getUnit(), channel.getFactor() });
				}
			}
		}
	}

	public int getRowCount() {
		return valueList.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class<?> getColumnClass(int column) {
		return columnTypes[column];
	}

	public Object getValueAt(int row, int column) {
		return valueList.get(row)[column];
	}
}
