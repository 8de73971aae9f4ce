package frontoffice.Gui.Structure.Balance;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Font;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table of the balances in the balance tab.
 */
public final class BalanceTable extends MyBasicTable
{
	private static final long serialVersionUID = 2049615271139385713L;

	public BalanceTable()
	{
		setFont(new Font("Dialog", 0, 13));
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm"));
		setRowHeight(25);
		initPopup();
	}

	public void copyObjectsToClipboard()
	{
	}

	public void setModel(TableModel model)
	{
		super.setModel(model);
		if (model instanceof BalanceTableModel)
			initColumnSizes();
	}

	public void initColumnSizes()
	{
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		int[] widths = { 140, 140, 140, 200, 250 };
		for (int i = 0; i < widths.length; i++)
			getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
	}
}
