/*
 * Swing table for the distribution data. BigDecimal cells are rendered and edited through one
 * number format without grouping and with at most three fraction digits, and dates are shown as
 * day, month, year and time. Setting a DataTableModel through setModel also keeps it for
 * getTableModel and fixes the column widths.
 */
package frontoffice.Gui.Analysis.Distribution;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Tabelle
 */
public class DataTable extends MyBasicTable
{
	private static final long serialVersionUID = 361645558380682351L;

	DataTableModel dataTableModel = null;

	/**
	 * CONSTRUCTOR
	 */
	public DataTable()
	{
		//Number-Format für die Darstellung der Werte
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMaximumFractionDigits(3);
		setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm"));
	}

	public void copyObjectsToClipboard()
	{
	}

	public DataTableModel getTableModel()
	{
		return dataTableModel;
	}

	public void setModel(TableModel m)
	{
		super.setModel(m);
		// Other model types are still installed in the table, but dataTableModel and the column
		// widths stay as they were.
		if (m instanceof DataTableModel)
		{
			dataTableModel = (DataTableModel) m;
			initColumnSizes();
		}
	}

	public void initColumnSizes()
	{
		// Auto-resize is switched off so the fixed 140-pixel widths are kept instead of being
		// stretched or shrunk to the available width.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		// Column 0 is set before the loop, so at least one column must exist, otherwise
		// getColumn(0) throws.
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(140);
		column.setMinWidth(10);
		for (int i = 1; i < getColumnModel().getColumnCount(); i++)
		{
			column = getColumnModel().getColumn(i);
			column.setPreferredWidth(140);
			column.setMinWidth(10);
		}
	}
}
