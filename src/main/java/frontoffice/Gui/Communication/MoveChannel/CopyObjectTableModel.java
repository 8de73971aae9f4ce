/*
 * Read-only table model over a list of CopyObject pairs that shows each pair's source and target
 * channel names under localized headers. The list is shared with the caller rather than copied,
 * and a null list reads as empty.
 */
package frontoffice.Gui.Communication.MoveChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class CopyObjectTableModel extends AbstractTableModel
{

	private static final long serialVersionUID = -2698449245554833854L;

	ArrayList<CopyObject> valueList = null;

	String[] columnNames = null;
	Class[] columnTypes = null;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	public CopyObjectTableModel(final ArrayList<CopyObject> list)
	{
		try
		{
			valueList = list;
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}

		init();
	}

	public void init()
	{
		columnNames = new String[] { res.getString("quelle"), res.getString("ziel") };
		columnTypes = new Class[] { java.lang.String.class, java.lang.String.class };
	}

	public ArrayList<CopyObject> values()
	{
		// Replaces a null list with an empty one on first use, so a model built from null reports
		// zero rows instead of failing.
		if (valueList == null)
		{
			valueList = new ArrayList<>();
		}
		return valueList;
	}

	@Override
	public int getRowCount()
	{
		return values().size();
	}

	@Override
	public Class getColumnClass(final int c)
	{
		return columnTypes[c];
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public Object getValueAt(final int row, final int column)
	{
		Object ret = null;
		final CopyObject r = values().get(row);
		switch (column)
		{
		case 0:
			ret = r.getSource().getName();
			break;

		case 1:
			ret = r.getTarget().getName();
			break;
		// Any column index past the first two yields null.
		default:
			break;
		}

		return ret;
	}

	@Override
	public String getColumnName(final int column)
	{
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable(final int row, final int col)
	{

		return false;
	}

	@Override
	public void setValueAt(final Object value, final int row, final int col)
	{}

	public void removeRow(final int row)
	{
		values().remove(row);
		// Signals a full data change, because every row after the removed one shifts up by one.
		fireTableDataChanged();
	}

	public void swap(final int i, final int k)
	{
		// Swaps in place on the shared list and fires no table event.
		Collections.swap(valueList, i, k);

	}

}
