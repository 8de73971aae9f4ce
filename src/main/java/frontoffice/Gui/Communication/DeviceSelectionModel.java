package frontoffice.Gui.Communication;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Sorts the device table by the column that gets selected: ascending first, descending when the
 * same column is selected again.
 */
public class DeviceSelectionModel implements TableColumnModelListener {

	DeviceTable table = null;
	int lastColumn = -1;
	boolean ascending = true;

	public DeviceSelectionModel(DeviceTable table) {
		this.table = table;
	}

	public void columnSelectionChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting() || !table.getColumnSelectionAllowed())
			return;
		int column = table.getSelectedColumn();
		if (column < 0)
			return;
		ascending = column != lastColumn || !ascending;
		lastColumn = column;
		int modelColumn = table.convertColumnIndexToModel(column);
		if (ascending)
			table.sortByColumn(modelColumn);
		else
			table.sortByColumnDec(modelColumn);
	}

	public void columnAdded(TableColumnModelEvent e) {
	}

	public void columnRemoved(TableColumnModelEvent e) {
	}

	public void columnMoved(TableColumnModelEvent e) {
	}

	public void columnMarginChanged(ChangeEvent e) {
	}
}
