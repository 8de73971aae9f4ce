/*
 * Table model that lists, for one EditGroup, each channel's value before the gap, the value being
 * filled and the value after it. init builds one FillRow per channel, logging and skipping any
 * channel that lacks a before or after data set or value. Only the middle value column can be
 * edited. Writing it sets the raw value, a corrected value from the channel's offset and factor,
 * and marks the data as filled and manually corrected.
 */
package frontoffice.Gui.CheckDeviceLocation.FillData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.FODebug;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class FillTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 5048577510659359058L;

	/**
	 * Created on first use by values(), so row counts work before init has filled it.
	 */
	ArrayList<FillRow> valueList = null;

	String[] columnNames = null;

	/**
	 * BigDecimal for columns 1 to 3 makes FillTable use its number renderer and editor there.
	 */
	Class[] columnTypes = null;

	EditGroup editGroup = null;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.CheckData.Res");

	/**
	 * init reads editGroup, so it must run after the field is set.
	 */
	public FillTableModel(EditGroup editGroup) {

		this.editGroup = editGroup;
		columnNames = new String[] { res.getString("name"), res.getString("vorwert"),
				res.getString("wert"), res.getString("folgewert") };

		columnTypes = new Class[] { String.class, BigDecimal.class,
				BigDecimal.class, BigDecimal.class };
		init();
	}

	public ArrayList<FillRow> values() {
		if (valueList == null) {
			valueList = new ArrayList<FillRow>();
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
	 * Column 0 gives the channel name. Columns 1 to 3 wrap the double through BigDecimal.valueOf,
	 * which uses its shortest string form, so 0.1 shows as 0.1. Any other column returns "Error".
	 */
	public Object getValueAt(int row, int col) {
		FillRow r = values().get(row);
		if (col == 0) {
			return r.getChannel().getName();
		} else 	if (col == 1) {
			return BigDecimal.valueOf(r.getBefore().getValue());
		} else if (col == 2) {
			return BigDecimal.valueOf(r.getChannelData().getValue());
		}else 	if (col == 3) {
			return BigDecimal.valueOf(r.getAfter().getValue());
		}
		return "Error";
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * Only the value being filled can be edited; the before and after values are for reference.
	 */
	public boolean isCellEditable(int row, int col) {
		if (col == 2) {
			return true;
		}
		return false;
	}

	/**
	 * Editing column 2 sets the corrected value to (value + offset) * factor. For example, value
	 * 10, offset 2 and factor 0.5 give 6.
	 */
	public void setValueAt(Object value, int row, int col) {
		FillRow o =  values().get(row);
		if (col == 2) {
				o.getChannelData().setValue(
						((BigDecimal) value).doubleValue());
				o.getChannelData().setCorrectedValue(
						(((BigDecimal) value).doubleValue() + o.getChannel()
								.getOffset())
								* o.getChannel().getFactor());
				o.getChannelData().setType(ChannelData.TYPE_FILL);
				o.getChannelData().setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);
		}

		// Signals a change of the whole table, so every row is redrawn even after a single cell
		// edit.
		fireTableDataChanged();
	}


	/**
	 * Rebuilds the rows from scratch. If an exception occurs, it prints it and keeps the rows
	 * added before it.
	 */
	protected void init() {
		try {
			FillRow row = null;
			values().clear();
			DataSet dataSetBefore = null;
			DataSet dataSetAfter = null;
			ChannelData channelDataBefore = null;
			ChannelData channelDataAfter = null;
			
			// The before and after variables are reassigned on each pass before they are checked,
			// so values from an earlier channel are not reused.
			for (Channel channel : editGroup.getChannelList()) {
				dataSetBefore = editGroup.getDataSetBefore();
				if (dataSetBefore != null) {
					channelDataBefore = dataSetBefore.getChannelData(channel
							.getChannelNr());
							if (channelDataBefore != null) {
						dataSetAfter = editGroup.getDataSetAfter();
						if (dataSetAfter != null) {
							channelDataAfter = dataSetAfter.getChannelData(channel
									.getChannelNr());
							if (channelDataAfter != null) {
								// The middle value is taken from the edited data set by the same
								// channel number as its neighbours.
								row = new FillRow(channel, channelDataBefore,
										editGroup.getDataSet().getChannelData(
												channel.getChannelNr()),
										channelDataAfter);
								values().add(row);
							} else {
								FODebug.println("channelDataAfter is null "
										+ channel.getName());
							}
						} else {
							FODebug.println("dataSetAfter is null "
									+ channel.getName());
						}

					} else {
						FODebug.println("channelDataBefore is null "
								+ channel.getName());
					}
				} else {
					FODebug.println("dataSetBefore is null " + channel.getName());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Swaps two rows in the list in place and fires no table event itself; it works on the field,
	 * so init must have run.
	 */
	public void swap(int i, int k) {
		Collections.swap(valueList, i, k);

	}

}
