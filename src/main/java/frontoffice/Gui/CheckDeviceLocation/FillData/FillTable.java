/*
 * Table for a FillTableModel that shows and edits BigDecimal cells through a number format without
 * grouping separators, and fixes its four columns at 120 pixels each.
 */
package frontoffice.Gui.CheckDeviceLocation.FillData;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;

import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class FillTable extends MyBasicTable {

	private static final long serialVersionUID = -236349487569766524L;



	public FillTable() {
		// Uses the default locale's format with grouping off, so 1234.5 shows without a thousands
		// separator.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
	}

	/**
	 * Does nothing in this table.
	 */
	@Override
	public void copyObjectsToClipboard() {

	}

	/**
	 * Sizes columns only for a FillTableModel, whose four columns match the indexes 0 to 3 used in
	 * initColumnSizes.
	 */
	@Override
	public void setModel(TableModel model) {
		super.setModel(model);
		if (model != null  && model instanceof FillTableModel) {
			initColumnSizes();
		}
	}

	@Override
	public void initColumnSizes() {

		// With auto resize off, the preferred widths hold and wider content scrolls in the
		// enclosing scroll pane.
		setAutoResizeMode(AUTO_RESIZE_OFF);
		TableColumn column = null;

		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(120);

		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(120);

		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(120);

		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(120);

	}
}
