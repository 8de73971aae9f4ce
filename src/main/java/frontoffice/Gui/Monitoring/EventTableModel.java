package frontoffice.Gui.Monitoring;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;

import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only model of the events a monitoring has written, newest first and at most MAX_ROWS of
 * them.
 */
public class EventTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 2604104669911484640L;

	public static final int MAX_ROWS = 1000;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");

	Monitoring monitoring = null;
	DBObjectList<MonitoringEvent> valueList = null;
	String[] columnNames = null;
	Class<?>[] columnTypes = null;

	public EventTableModel(Monitoring monitoring) throws Exception {
		this.monitoring = monitoring;
		columnNames = new String[] { res.getString("zeitpunkt"), res.getString("typ"), res.getString("knoten"),
				res.getString("wert"), res.getString("bezeichnung") };
		columnTypes = new Class<?>[] { Date.class, String.class, String.class, Double.class, String.class };
		valueList = MonitoringEvent.getAll(monitoring, MAX_ROWS);
	}

	/**
	 * Reads the events again; a failure keeps the rows shown so far.
	 */
	public void reload() {
		try {
			valueList = MonitoringEvent.getAll(monitoring, MAX_ROWS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		fireTableDataChanged();
	}

	public int getRowCount() {
		return valueList == null ? 0 : valueList.size();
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

	public MonitoringEvent getRow(int row) {
		return valueList.get(row);
	}

	public Object getValueAt(int row, int column) {
		MonitoringEvent event = valueList.get(row);
		switch (column) {
		case 0:
			return new Date(event.getEventTime());
		case 1:
			return event.getText();
		case 2:
			return path(event);
		case 3:
			return Double.valueOf(event.getValue());
		case 4:
			return event.getName();
		}
		return null;
	}

	/**
	 * Node group, node and leaf of the event's object, joined by "/" and without the empty parts.
	 */
	public static String path(MonitoringEvent event) {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { event.getNodeGroup(), event.getNode(), event.getLeaf() }) {
			if (part != null && part.length() > 0) {
				if (sb.length() > 0) {
					sb.append('/');
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}
}
