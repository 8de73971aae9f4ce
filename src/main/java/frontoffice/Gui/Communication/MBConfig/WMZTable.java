/*
 * Displays WMZTableModel rows, drawing Date-typed cells as day-month-year hour-minute. JTable's
 * renderer lookup also reaches the java.sql.Date columns, since they subclass java.util.Date.
 */
package frontoffice.Gui.Communication.MBConfig;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class WMZTable extends MyBasicTable {
	private static final long serialVersionUID = 7153698621449681107L;

	/**
	 * Constructor
	 */
	public WMZTable() {
		super();
		this.setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm"));
	}

	public void setModel(TableModel model) {
		// Any other model type is ignored, and the table keeps whatever model it already had.
		if (model instanceof WMZTableModel) {
			super.setModel(model);
		}
	}


	public void copyObjectsToClipboard() {
		
	}

	/**
	 * set column Width
	 */
	public void initColumnSizes() {
		this.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		TableColumn column = null;

		// The first column, the timestamp, gets a fixed minimum of 120 pixels. Resizing it takes
		// space from the next column only.
		column = this.getColumnModel().getColumn(0);
		column.setPreferredWidth(120);
		column.setMinWidth(120);
	}

}
