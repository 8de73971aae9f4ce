/*
 * Shows one FactorGroup's records through a FactorDataTableModel, with renderers and editors for
 * dates and four-decimal numbers. The panel's actions reach the model through this table:
 * createFactorData asks the group for a new record, delFactorData removes the selected row from
 * the database and the model, and storeFactorData stores every row. Column widths are set when the
 * model is installed.
 */
package frontoffice.Gui.Factor;

import frontoffice.Database.Structure.FactorData;
import frontoffice.Database.Structure.FactorGroup;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class FactorDataTable extends MyBasicTable
{
	private static final long serialVersionUID = 8409599817870466133L;
	FactorDataTableModel model = null;
	FactorGroup factorGroup = null;

	public FactorDataTable(FactorGroup factorGroup)
	{
		try
		{
			this.factorGroup = factorGroup;
			model = new FactorDataTableModel(factorGroup);
			setModel(model);
			this.setFont(new Font("Dialog", 0, 13));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// One NumberFormat drives both the renderer and the editor of BigDecimal cells: exactly
		// four decimals and no grouping. For example, 1234.5 shows as 1234.5000, with the default
		// locale's decimal separator.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);

		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class, renderer);

		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		setDefaultEditor(BigDecimal.class, editor);
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(Date.class, dateEditor);
		initPopup();
	}
	@Override
	public void copyObjectsToClipboard()
	{
	}
	public FactorDataTableModel getFactorDataTableModel()
	{
		return model;
	}
	public FactorGroup getFactorGroup()
	{
		return factorGroup;
	}
	/**
	 * Returns the record for the index from getRealSelectedRow, or null when that index is
	 * negative.
	 */
	public FactorData getFactorData()
	{
		int i = getRealSelectedRow();
		FactorData factorData = null;
		if (i >= 0)
		{
			factorData = model.getRow(i);
		}
		return factorData;
	}

	public void delFactorData()
	{
		int i = getRealSelectedRow();
		FactorData factorData = null;
		// The model marks column 1 editable for every row, so this test only needs a selection. A
		// stored record is deleted in the database first, and if that throws, the row stays in the
		// table. A record that was never stored is only taken out of the list.
		if (i >= 0 && model.isCellEditable(i, 1))
		{
			factorData = model.getRow(i);
			if (factorData != null && factorData.exists())
			{
				try
				{
					factorData.forceDelete();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return;
				}
			}
			model.removeRow(i);
			model.fireTableDataChanged();
		}
	}

	public FactorData createFactorData()
	{
		FactorData ret = null;
		try
		{
			ret = factorGroup.createFactorData();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The table rereads its model after the attempt, even when creation failed and null is
		// returned.
		model.fireTableDataChanged();
		return ret;
	}
	public int markRow(FactorData factorData)
	{
		FactorData row = null;
		int index = -1;
		// Stops at the first row equal to the given record, selects that row alone and returns its
		// index.
		for (int i = 0; i < model.values().size() && index == -1; i++)
		{
			row = model.getRow(i);
			if (row.equals(factorData))
			{
				index = i;
			}
		}
		this.setRowSelectionInterval(index, index);

		return index;
	}
	public void storeFactorData() throws Exception
	{
		model.store();
	}
	@Override
	public void initPopup()
	{
		super.initPopup();
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);

		e.getActionCommand();
	}
	@Override
	public void setModel(TableModel model)
	{
		super.setModel(model);
		// Sizes columns only for a FactorDataTableModel, because initColumnSizes reads three
		// columns that another model may not have.
		if (model instanceof FactorDataTableModel)
			initColumnSizes();
	}

	@Override
	public void initColumnSizes()
	{
		// With auto resize off, the three 130-pixel widths are kept instead of being stretched to
		// the table width.
		this.setAutoResizeMode(AUTO_RESIZE_OFF);
		TableColumn column = null;

		column = this.getColumnModel().getColumn(0);
		column.setPreferredWidth(130);
		column = this.getColumnModel().getColumn(1);
		column.setPreferredWidth(130);
		column = this.getColumnModel().getColumn(2);
		column.setPreferredWidth(130);

	}

}
