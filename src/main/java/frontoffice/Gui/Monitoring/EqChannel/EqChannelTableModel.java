/*
 * Table model over the monitoring objects of one Monitoring, in four columns: location, device and
 * channel name, read through each object's channel, followed by the alert value. Rows are loaded
 * from monitoring.monitoringObjects() when the model is built and again on reload. Editing column
 * 3 or calling setAlertValue writes the value into the object and stores it at once. Only cell
 * edits set the dirty flag. All cells report themselves editable until disableAll is called.
 */
package frontoffice.Gui.Monitoring.EqChannel;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class EqChannelTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Replaced as a whole by init and reload. A failed load keeps the previous list; if that list
	 * is null, values() turns it into an empty one.
	 */
	DBObjectList<MonitoringObject> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	Monitoring monitoring = null;
	/**
	 * Set to true only in setValueAt; nothing in this class sets it back to false.
	 */
	boolean isDirty = false;
	boolean canEdit = true;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res"); //$NON-NLS-1$

	public EqChannelTableModel(Monitoring monitoring) throws Exception {
		super();
		this.monitoring = monitoring;
		init();
	}

	public DBObjectList<MonitoringObject> values() {
		if (valueList == null) {
			valueList = new DBObjectList<MonitoringObject>();
		}
		return valueList;
	}

	public int getRowCount() {
		return values().size();
	}
	public void disableAll() {
		canEdit = false;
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

	/**
	 * Reports every column as editable, including the three text columns; setValueAt acts only on
	 * column 3.
	 */
	public boolean isCellEditable(int row, int col) {
		return canEdit;
	}

	public void addRow(MonitoringObject row) {
		values().add(row);
		fireTableDataChanged();
	}

	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	public MonitoringObject getRow(int row) {
		return values().get(row);
	}

	public void dataChanged() {
		fireTableDataChanged();
	}

	/**
	 * Columns are defined first, so getColumnCount works even if loading the objects fails.
	 */
	protected void init() throws Exception {
		initColumns();

		try {
			valueList = monitoring.monitoringObjects();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	public void  reload() {
		try {
			valueList = monitoring.monitoringObjects();
			fireTableDataChanged();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	public void setAlertValue(double value) {
		// Each object is updated and stored in turn. A failing store is printed and the loop
		// continues, so some objects may be stored and others not. Only one refresh follows, and
		// isDirty is not changed.
		for (MonitoringObject o:valueList) {
			o.setValue(value);
			try {
				o.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		fireTableDataChanged();
	}

	public void setValueAt(Object value, int row, int col) {
		MonitoringObject source = values().get(row);
		switch (col) {
			case 3 :
				// The cast relies on column 3 being declared as Double in initColumns, so the
				// editor hands over a Double.
				source.setValue((Double) value);
				try {
					source.store();
				} catch (Exception e) {
					e.printStackTrace();
				}
				isDirty = true;
				break;
		}
	}

	protected void initColumns() {
		// Column 3 is declared as Double, so JTable uses its default number renderer and editor
		// there, not the BigDecimal ones registered by the table.
		columnTypes = new Class[] { String.class, String.class, String.class, Double.class, };

		columnNames = new String[4];

		columnNames[0] = "Messort";
		columnNames[1] = "Gerät";
		columnNames[2] = "Kanal";
		columnNames[3] = "Alarmwert";

	}

	public Object getValueAt(int row, int column) {
		MonitoringObject source = values().get(row);
		Object o = null;
		// An exception anywhere in the channel, device or location chain is printed, and the cell
		// is left empty.
		try {
			switch (column) {
				case 0 :
					o = source.getChannel().getDevice().getDeviceLocation().getName();
					break;
				case 1 :
					o = source.getChannel().getDevice().getName();
					break;
				case 2 :
					o = source.getChannel().getName();
					break;
				case 3 :
					// Float.MIN_VALUE marks an unset alert value
					if (source.getValue() != Float.MIN_VALUE) {
						o = source.getValue();
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public boolean isDirty() {
		return isDirty;
	}
}
