/*
 * Table for WMZPanel's readings; initColumnSizes keeps the first column at least 120 pixels wide,
 * and dragging a column edge resizes only its neighbour.
 */
package frontoffice.Gui.Communication.MBus;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class WMZTable extends MyBasicTable
{
	private static final long serialVersionUID = 7153698621449681107L;

	public void copyObjectsToClipboard()
	{}

	/**
	 * Initialize the column lengths
	 *
	 */
	public void initColumnSizes()
	{
		this.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		TableColumn column = null;
		
		column = this.getColumnModel().getColumn(0);
		column.setPreferredWidth(120);
		column.setMinWidth(120);
	}
}
