/*
 * A table for M-Bus readings whose clipboard copy does nothing and whose first column is kept at
 * least 120 pixels wide.
 */
package frontoffice.Gui.Communication.MBusRel;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class MBusTable extends MyBasicTable {
	private static final long serialVersionUID = 7153698621449681107L;

	@Override
	public void copyObjectsToClipboard() {
	}
	
	/**
	 * Must be called after setModel, since it looks up column 0 in the current column model.
	 */
	public void initColumnSizes() {
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		
		TableColumn column = null;
		
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(120);
		column.setMinWidth(120);
	}

}
