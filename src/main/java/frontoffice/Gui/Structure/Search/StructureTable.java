/*
 * Displays structure search results with a fixed date format, an empty tooltip for every cell and
 * set starting widths for some columns. Copy to the clipboard takes the selected structures, or
 * all structures when nothing is selected.
 */
package frontoffice.Gui.Structure.Search;

import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class StructureTable extends MyBasicTable
{
	private static final long serialVersionUID = 7153698621449681107L;

	public StructureTable()
	{
		super();
		// Date cells use the pattern dd.MM.yyyy HH:mm:ss for both display and editing.
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(Date.class, dateEditor);
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		return "";
	}

	@Override
	public void setModel(TableModel m)
	{
		super.setModel(m);

		// Widths are set only for a StructureTableModel, because initColumnSizes addresses column
		// 7, which needs at least eight columns.
		if (m instanceof StructureTableModel)
		{
			initColumnSizes();
		}

	}

	@Override
	public void initColumnSizes()
	{
		// With NEXT_COLUMN, dragging a border resizes only the adjacent column; columns not listed
		// below keep their default width.
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

	
		TableColumn column = null;

		column = this.getColumnModel().getColumn(0);
		column.setPreferredWidth(25);

		column = this.getColumnModel().getColumn(1);
		column.setPreferredWidth(150);

		column = this.getColumnModel().getColumn(2);
		column.setPreferredWidth(120);

		column = this.getColumnModel().getColumn(7);
		column.setPreferredWidth(90);
	}
	
	@Override
	public void copyObjectsToClipboard()
	{
		// Selected row indices go straight to model.getRow; with no selection the whole result
		// list is copied.
		int[] selected = getRealSelectedRows();
		ArrayList<Object> list = new ArrayList<Object>();
		StructureTableModel model = (StructureTableModel) this.getModel();
		if (selected != null && selected.length >0)
		{
			for (int index : selected)
			{
				list.add( model.getRow(index));
			}
		}
		else
		{
			for (Structure s : model.values())
				list.add(s);
		}
		ClipBoard.addToClip(list);
		
	}
	

	
	
}
