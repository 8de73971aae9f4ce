/*
 * Table listing one MQTTClient's topics. Construction takes two steps: the constructor keeps the
 * client, and initTable builds the MQTTTopicTableModel, the cell renderers and editors, and the
 * column widths. The other methods use that model, so initTable must run first. Creating, deleting
 * and storing topics go through the client and the model, and reset reloads the list from the
 * client.
 */
package frontoffice.Gui.MQTT;

import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.MQTT.MQTTTopic;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public final  class MQTTTopicTable extends MyBasicTable {
	private static final long serialVersionUID = 1L;
	MQTTTopicTableModel model = null;
	MQTTClient mqttClient = null;

	public MQTTTopicTable() {		
	}

	public MQTTTopicTable(MQTTClient mqttClient) {
		super();
		try {
			this.mqttClient = mqttClient;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initTable() {
		try {
			model = new MQTTTopicTableModel(mqttClient);
			setModel(model);
			this.setFont(new Font("Dialog", Font.PLAIN, 13));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Four fixed fraction digits and no grouping for BigDecimal cells, so 1234.5 shows as
		// 1234.5000, with the decimal separator of the default locale.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(
				ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class, renderer);
		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(
				ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class, editor);
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss")); //$NON-NLS-1$
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss"); //$NON-NLS-1$
		setDefaultEditor(Date.class, dateEditor);
		// With auto resize off, the widths below hold as set: 30 + 120 + 265 = 415 pixels.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(30);
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(120);
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(265);		
	}

	public MQTTTopicTableModel getMQTTTopicTableModel() {
		return model;
	}
	public MQTTClient getMQTTClient() {
		return mqttClient;
	}

	public void disableAll() {
		model.disableAll();
	}

	/**
	 * Returns the topic at the selected row, or null when the index is below 0.
	 */
	public MQTTTopic getMQTTTopic() {
		int i = getRealSelectedRow();
		MQTTTopic mqttTopic = null;
		if (i >= 0) {
			mqttTopic = model.getRow(i);
		}
		return mqttTopic;
	}

	/**
	 * The client creates the topic; addRow then only refreshes the view.
	 */
	public void createMQTTTopic() {
		try {
			MQTTTopic mqttTopic = null;
			mqttTopic = mqttClient.createMQTTTopic();
			model.addRow(mqttTopic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every selected topic, then reset reloads the list from the client instead of
	 * removing rows one at a time, so the indices stay valid during the loop. If one delete
	 * throws, the remaining topics are skipped and the table is not reloaded.
	 */
	public void deleteMQTTTopic() {
		int[] s = getRealSelectedRows();
		if (s != null) {
			try {
				MQTTTopic mqttTopic = null;
				for (int i = 0; i < s.length; i++) {
					mqttTopic = model.getRow(s[i]);
					mqttTopic.delete();
				}
				model.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void reset() {
		model.reset();
	}

	public void store() throws Exception {
		model.store();
	}
	@Override
  public void initColumnSizes() {
	}
	@Override
  public void copyObjectsToClipboard() {
	}
}
