/*
 * Presents a list of Structure objects as a read-only Swing table model with six text columns:
 * identifier, street, postal code, city, first name and last name, whose headers come from the
 * Communication resource bundle. The constructor keeps the caller's list object, and values()
 * swaps a null list for an empty one, so a model built from null shows zero rows. removeRow edits
 * that same list and fires a full data-changed event.
 */
package frontoffice.Gui.Communication.Rel;

import frontoffice.Database.Structure.Structure;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Tabellenmodell für die Structures
 * 
 * @see StructureTable
 */
public class StructureTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = -7910318925469738728L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	ArrayList<Structure> valueList = null;
	String columnNames[] = null;
	Class columnTypes[] = null;

    public StructureTableModel(ArrayList<Structure> list)
	{
		valueList = list;
		// The header order must match the switch in getValueAt, because column 0 shows getName()
		// under the identifier header.
		columnNames = new String[] {res.getString("kennzeichnung"), res.getString("strasse"), res.getString("plz"), res.getString("ort"), res.getString("vorname"), res.getString("name")};
		// Must have one entry per header, because getColumnClass indexes it with the same column
		// number.
		columnTypes = new Class[] {String.class, String.class, String.class, String.class, String.class, String.class};
	}

	public ArrayList<Structure> values()
	{
		if (valueList == null)
			valueList = new ArrayList<Structure>();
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
		Structure structure = values().get(row);
		Object ret = null;
		// A column index above 5 matches no case and returns null.
		switch (column)
		{
			case 0:
				ret = structure.getName();
				break;
			case 1:
				ret = structure.getStreet();
				break;
			case 2:
				ret = structure.getPostalCode();
				break;
			case 3:
				ret = structure.getCity();
				break;
			case 4:
				ret = structure.getFirstName();
				break;
			case 5:
				ret = structure.getLastName();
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

	public Structure getStructure(int row)
	{
		return values().get(row);
	}
	
	public void swap(int i, int k)
	{
	
	}

}
