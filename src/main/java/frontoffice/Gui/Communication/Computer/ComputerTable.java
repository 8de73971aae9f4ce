/*
 * Shows a ComputerTableModel, fixes the widths of its first three columns and maps the selected
 * row back to its Computer.
 */
package frontoffice.Gui.Communication.Computer;

import frontoffice.Database.Communication.Computer;
import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ComputerTable extends MyBasicTable {
	ComputerTableModel computerTableModel = null;
	private static final long serialVersionUID = 7153698621449681107L;
	
	/**
	 * The typed reference is kept only for a ComputerTableModel; getSelected depends on it.
	 */
	public void setModel(TableModel m) {
		super.setModel(m);
		if(m instanceof ComputerTableModel) {
			this.computerTableModel = (ComputerTableModel) m;
			initColumnSizes();
		}
	}


	public void copyObjectsToClipboard() {

	}

	/**
	 * Requires at least three columns. The fourth (IP) column keeps its default width.
	 */
	public void initColumnSizes() {
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		TableColumn column = null;

		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(30);
		column.setMinWidth(10);
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(150);
		column.setMinWidth(10);
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(200);
		column.setMinWidth(10);
	}

	/**
	 * Returns null when no ComputerTableModel is set or no row is selected (negative index).
	 */
	public Computer getSelected() {
		Computer computer = null;

		if(this.computerTableModel != null && getRealSelectedRow() >= 0) {
			computer = this.computerTableModel.getRow(getRealSelectedRow());
		}

		return computer;
	}
}
