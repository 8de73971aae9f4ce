/*
 * Table view for the copy list. Once it is given a CopyObjectTableModel, both columns start at the
 * same preferred width, and dragging a column edge resizes only its neighbour.
 */
package frontoffice.Gui.Communication.MoveChannel;

import frontoffice.Gui.Common.MyBasicTable;

import java.util.ArrayList;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class CopyObjectTable extends MyBasicTable
{
	private static final long serialVersionUID = 7153698621449681107L;
	ArrayList<CopyObject> list = null;

	@Override
	public void copyObjectsToClipboard()
	{}

	@Override
	public void setModel(final TableModel m)
	{
		super.setModel(m);
		// Other models are left untouched, because initColumnSizes reads columns 0 and 1 and only
		// this model type is known to supply exactly two columns.
		if (m instanceof CopyObjectTableModel)
		{
			initColumnSizes();

		}
	}

	@Override
	public void initColumnSizes()
	{
		setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);

		TableColumn column = null;

		column = getColumnModel().getColumn(0);

		column.setPreferredWidth(300);
		column.setMinWidth(10);

		column = getColumnModel().getColumn(1);

		column.setPreferredWidth(300);
		column.setMinWidth(10);
	}
}
