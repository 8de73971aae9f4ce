/*
 * Shows the rows of a ReportErrorTableModel in a table with fixed starting column widths. Copying
 * rows to the clipboard does nothing for this table.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ReportErrorTable extends MyBasicTable {
	private static final long serialVersionUID=7153698621449681107L;
	@Override
	public void copyObjectsToClipboard() {
	}
	
	public void setModel(TableModel m) {
		super.setModel(m);
		// Widths are set only for a ReportErrorTableModel, because initColumnSizes reads columns 0
		// to 2, which that model always has.
		if(m instanceof ReportErrorTableModel) {
			initColumnSizes();
		}
	}
	
	
	/**
	 * Columns get preferred widths of 40, 150 and 400 pixels, and each can shrink to 10. When one
	 * column is dragged, only its right neighbour gives or takes the space.
	 */
	public void initColumnSizes() {
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
	    
	    TableColumn column = null;
	    
	    
	    column = getColumnModel().getColumn(0);
	    column.setPreferredWidth(40);
	    column.setMinWidth(10);

	    column = getColumnModel().getColumn(1);
	    column.setPreferredWidth(150);
	    column.setMinWidth(10);
	    
	    column = getColumnModel().getColumn(2);
	    column.setPreferredWidth(400);
	    column.setMinWidth(10);
	    
	    
	}

}
