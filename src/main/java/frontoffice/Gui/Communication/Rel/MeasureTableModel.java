/*
 * Presents a list of MeasurePos objects as a read-only Swing table model with four text columns:
 * medium, location, name and description, whose headers come from the Communication resource
 * bundle. The list handed to the constructor is the one the model reads and changes, and values()
 * swaps a null list for an empty one, so the row count, cell lookups and removals never see null.
 * removeRow edits that same list and then fires a full data-changed event so an attached table
 * redraws all of its rows.
 */
package frontoffice.Gui.Communication.Rel;

import frontoffice.Database.Communication.DeviceFilter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Tabellenmodell für die Messstellen
 * 
 * @see MeasureTable
 */
public class MeasureTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 3183038937680646194L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	DeviceFilter filter = null;
	/**
	 * Holds the caller's list object itself, so rows the caller adds or removes later show up at
	 * the next repaint.
	 */
	ArrayList<MeasurePos> valueList = null;
	String columnNames[] = null;
	Class columnTypes[] = null;

	DBFactory factory = null;

	public MeasureTableModel(ArrayList<MeasurePos> list)
	{
		valueList = list;
		columnNames = new String[] {res.getString("medium"), res.getString("ort"), res.getString("name"), res.getString("beschreibung")};

		// Parallel to columnNames: getColumnClass and getColumnName use the same index, so both
		// arrays must keep the same length and order.
		columnTypes = new Class[] {String.class, String.class, String.class, String.class};
	}

	public ArrayList<MeasurePos> values()
	{
		if (valueList == null)
			valueList = new ArrayList<MeasurePos>();
		return valueList;
	}

	public int getRowCount()
	{
		return values().size();
	}

	public Class getColumnClass(int c)
	{
		return columnTypes[c];
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public Object getValueAt(int row, int column)
	{
		// A row outside 0..size-1 makes the list throw IndexOutOfBoundsException.
		MeasurePos measure = values().get(row);

		Object ret = null;
		// A column outside 0..3 matches no case and yields null.
		switch (column)
		{
			case 0: // Medium
				// A missing medium shows placeholder text instead of failing on getName().
				if (measure.getMedium()!=null)
					ret = measure.getMedium().getName();
				else
					ret = "Error Medium";
				break;
			case 1: // Ort: Netz oder Structure
				// A net takes precedence over a structure; with neither set, the cell is an empty
				// string.
				if (measure.getNet()!=null)
					ret = measure.getNet().getName();
				else if (measure.getStructure() != null)
					ret = measure.getStructure().getName();
				else
					ret = "";
				break;
			case 2: // Name
				ret = measure.getName();
				break;
			case 3: // Beschreibung
				ret = measure.getDescription();
				break;
		}
		return ret;
	}

	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	public void setValueAt(Object value, int row, int col)
	{
		fireTableDataChanged();
	}

	public void removeRow(int row)
	{
		values().remove(row);
		fireTableDataChanged();
	}

	public MeasurePos getMeasurePos(int row)
	{
		return values().get(row);
	}
	
	public void swap(int i, int k)
	{
		
	}
}
