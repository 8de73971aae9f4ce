/*
 * Table for the small channel search that sets preferred widths for its first four columns
 * whenever a SmallLocationChannelTableModel is installed.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SmallLocationChannelTable extends MyBasicTable {

	private static final long serialVersionUID = 7153698621449681107L;

	public void copyObjectsToClipboard() {
		
	}
	public void setModel(TableModel m) {
		super.setModel(m);
		// Only this model type gets the widths, because initColumnSizes reads columns 0 to 3 and
		// getColumn throws if one is missing.
		if (m instanceof SmallLocationChannelTableModel)
			initColumnSizes();
	}
	
	
	public void initColumnSizes() {
		// With this mode, dragging a column border resizes only that column and its right
		// neighbour.
		setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(30);
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(120);
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(150);
		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(250);
	}
}
