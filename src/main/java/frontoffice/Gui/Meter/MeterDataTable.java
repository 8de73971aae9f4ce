package frontoffice.Gui.Meter;

import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterData;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.IntComboEditor;
import frontoffice.Gui.Tools.IntComboRenderer;
import frontoffice.Gui.Tools.IntComboValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table of the readings of one meter, newest first. The model relies on that order (a value is
 * added to the count of the next, older row), so the table has no row sorter; after a date was
 * edited a MeterDataThread sorts again and keeps the edited row selected.
 */
public class MeterDataTable extends MyBasicTable {

	private static final long serialVersionUID = -6264224262466689473L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");

	MeterDataTableModel model = null;
	Meter meter = null;

	public MeterDataTable(Meter meter) {
		super(false);
		this.meter = meter;
		try {
			model = new MeterDataTableModel(meter);
			setModel(model);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		setRowHeight(22);
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm"));
		setDefaultEditor(Date.class, new DateCellEditor("dd.MM.yyyy HH:mm"));
		ArrayList<IntComboValue> types = types();
		setDefaultRenderer(Integer.class, new IntComboRenderer(types));
		setDefaultEditor(Integer.class, new IntComboEditor(types));
	}

	/**
	 * The reading types of MeterData with their names.
	 */
	public static ArrayList<IntComboValue> types() {
		ArrayList<IntComboValue> list = new ArrayList<IntComboValue>();
		list.add(new IntComboValue(res.getString("typ_abgelesen"), MeterData.TYPE_READ));
		list.add(new IntComboValue(res.getString("typ_einbau"), MeterData.TYPE_INSTALL));
		list.add(new IntComboValue(res.getString("typ_ausbau"), MeterData.TYPE_REMOVE));
		list.add(new IntComboValue(res.getString("typ_synchron"), MeterData.TYPE_SYNCHRON));
		list.add(new IntComboValue(res.getString("typ_mde"), MeterData.TYPE_MDE));
		return list;
	}

	public MeterDataTableModel getMeterDataTableModel() {
		return model;
	}

	/**
	 * A changed date can move the row, so the rows are sorted again once the edit is taken over.
	 */
	public void editingStopped(ChangeEvent e) {
		int column = getEditingColumn();
		super.editingStopped(e);
		if (column == 0) {
			new MeterDataThread(this).start();
		}
	}

	/**
	 * Selects the row and returns its index, -1 if the row is not in the table.
	 */
	public int markRow(MeterDataRow row) {
		int index = -1;
		for (int i = 0; i < model.getRowCount() && index == -1; i++) {
			if (model.getRow(i).equals(row)) {
				index = i;
			}
		}
		if (index >= 0) {
			setRowSelectionInterval(index, index);
			scrollRectToVisible(getCellRect(index, 0, true));
		}
		return index;
	}

	/**
	 * Removes the selected reading; a stored one is deleted from the database at once.
	 */
	public void deleteSelectedRow() {
		int i = getRealSelectedRow();
		if (i >= 0) {
			MeterData meterData = model.getRow(i).getMeterData();
			try {
				if (meterData.exists()) {
					meterData.forceDelete();
				}
				meter.meterDatas().remove(meterData);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			model.removeRow(i);
		}
	}

	public void copyObjectsToClipboard() {
	}

	public void setModel(TableModel model) {
		super.setModel(model);
		if (model instanceof MeterDataTableModel) {
			initColumnSizes();
		}
	}

	public void initColumnSizes() {
		setAutoResizeMode(AUTO_RESIZE_OFF);
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(140);
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(110);
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(130);
		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(130);
	}
}
