/*
 * Table model over a client's topic list, loaded from mqttClient.mqttTopics in the constructor,
 * with columns for number, name and description. Only the name column is editable, and only until
 * disableAll is called. Each accepted edit changes the topic and stores it at once when the client
 * exists. store writes every topic, and reset swaps in a freshly reloaded list.
 */
package frontoffice.Gui.MQTT;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.MQTT.MQTTTopic;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class MQTTTopicTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	DBObjectList<MQTTTopic> valueList = null;
	String[] columnNames = null;
	@SuppressWarnings("rawtypes")
  Class[] columnTypes = null;
	MQTTClient mqttClient = null;
	boolean canEdit = true;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.MQTT.Res"); //$NON-NLS-1$
	public MQTTTopicTableModel(MQTTClient mqttClient)
		throws Exception {
		this.mqttClient = mqttClient;
		init();
	}

	/**
	 * Falls back to an empty list when loading failed, so the row count is 0 rather than a
	 * failure.
	 */
	public DBObjectList<MQTTTopic> values() {
		if (valueList == null) {
			valueList = new DBObjectList<MQTTTopic>();
		}
		return valueList;
	}

	@Override
	public int getRowCount() {
		return values().size();
	}

	public void disableAll() {
		canEdit = false;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		if (col == 1) {
			return canEdit;
		} else {
			return false;
		}
	}

	/**
	 * Leaves the list untouched and only refreshes; the new row appears only if the topic is
	 * already in the list this model reads.
	 */
	public void addRow(MQTTTopic row) {
		fireTableDataChanged();
	}

	/**
	 * Drops the entry at the index and fires a full data change.
	 */
	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	public MQTTTopic getRow(int row) {
		return values().get(row);
	}

	public void dataChanged() {
		fireTableDataChanged();
	}

	/**
	 * The columns are set before the load, so the column count holds even when mqttTopics throws.
	 */
	protected void init() throws Exception {
		initColumns();
		try {

			valueList = mqttClient.mqttTopics();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		MQTTTopic mqqtTopic = values().get(row);
		try {
			switch (col) {
			case 0: // Nr
				break;
			case 1: // Name
				String v = (String)value;
				MQTTTopic t = MQTTTopic.find(mqttClient, v);
				// the name is already used by another topic of this client
				if(t != null && t.getid() != mqqtTopic.getid()) {
					break;
				}
				// Each edit is stored right away, not only on save; the topics of a client not
				// stored yet are stored by save after the client, which gives them its id.
				mqqtTopic.setName((String)value);
				if (mqttClient.exists()) mqqtTopic.store();
				break;
			case 2: {
				mqqtTopic.setDescription((String)value);
				if (mqttClient.exists()) mqqtTopic.store();
			}
			break;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	protected void initColumns() {
		columnTypes = new Class[] { Integer.class, String.class, String.class };
		columnNames = new String[3];
		columnNames[0] = "Nr.";
		columnNames[1] = res.getString("name"); //$NON-NLS-1$
		columnNames[2] = res.getString("geraet"); //$NON-NLS-1$
	}

	@Override
	public Object getValueAt(int row, int column) {
		MQTTTopic mqttTopic = values().get(row);
		Object o = null;
		switch (column) {
		case 0 :
			// One-based row number as text, so row 0 shows 1.
			o = ""+(row+1);                 //$NON-NLS-1$
			break;
		case 1 :
			o = mqttTopic.getName();
			break;
		case 2 :
			o = mqttTopic.getDescription();
			break;
		}
		return o;
	}
	public void store() throws Exception {
		for(MQTTTopic t: values()) {
			t.store();
		}
	}

	/**
	 * Replaces the list with the client's reloaded topics. On failure the old list stays, and the
	 * view is refreshed either way.
	 */
	public void reset() {
		try {

			valueList = mqttClient.reloadMQTTTopics();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		fireTableDataChanged();
	}
}
