package frontoffice.Database.Reporting.ErrorCheck;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the error list of the ErrorCheck checks: object name and error text.
 */
public class ErrorTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	ArrayList<ErrorObject> valueList = null;
	String[] columnNames = { "Objekt", "Fehler" };

	public ErrorTableModel(ArrayList<ErrorObject> valueList)
	{
		this.valueList = valueList;
		if (this.valueList == null) this.valueList = new ArrayList<ErrorObject>();
	}

	public int getRowCount()
	{
		return valueList.size();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public Class<?> getColumnClass(int col)
	{
		return String.class;
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	public Object getValueAt(int row, int col)
	{
		ErrorObject o = valueList.get(row);
		if (col == 0) return o.getName();
		return o.getErrorText();
	}

	public ErrorObject getErrorObject(int row)
	{
		return valueList.get(row);
	}
}
