package frontoffice.Gui.Communication.SV9;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.SV9State;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Tabellenmodell für die SV9-Zustände eines Geräts
 * 
 * @see EventTable
 */

public class EventTableModel extends AbstractTableModel
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.SV9.Res");
	private static final long serialVersionUID = -6009181572523440301L;
	ArrayList<SV9State>	valueList = null;
	String	columnNames[] = null;
	Class	columnTypes[] = null;
	Device	device = null;

	/**
	 * Konstruktor. Die anzuzeigenden Zustände werden beim Konstruktor gelesen
	 * @param device	Gerät
	 * @param from	Startzeit
	 * @param till	Endzeit
	 */
	public EventTableModel(Device device, long from, long till)
	{
		// A null device or a failing read is only printed. valueList then stays null, and values()
		// turns that into an empty table.
		try
		{
			valueList = device.sv9States(from, till);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		this.device = device;
		// There are 16 columns. Index n of names and types must match case n in getValueAt. The
		// last three are Boolean, so JTable renders them as check boxes.
		columnNames = new String[] {res.getString("zeit"), "User", "R1", "R2", "R3", "R4", "R5", "R6", "R7", "R8",
			"R9", "R10", "R11", "I1", "I2", "Pon"};
		columnTypes = new Class[] {String.class, String.class, String.class, String.class, String.class, String.class, 
			String.class, String.class, String.class, String.class,
			String.class, String.class, String.class, Boolean.class, Boolean.class, Boolean.class};
	}

	public ArrayList<SV9State> values()
	{
		if (valueList == null)
			valueList = new ArrayList<SV9State>();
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
		SV9State state = values().get(row);
		Object ret = null;
		
		switch (column)
		{
			case 0:	// Zeit
				ret = DateTool.getTimeString(state.getTimeStamp());
				break;
			case 1:	// User
				ret = state.getOwner().getLogin();
				break;
			case 2:	// R1
				ret = getText(state.getR1());
				break;
			case 3:	// R2
				ret = getText(state.getR2());
				break;
			case 4:	// R3
				ret = getText(state.getR3());
				break;
			case 5:	// R4
				ret = getText(state.getR4());
				break;
			case 6:	// R5
				ret = getText(state.getR5());
				break;
			case 7:	// R6
				ret = getText(state.getR6());
				break;
			case 8:	// R7
				ret = getText(state.getR7());
				break;
			case 9:	// R8
				ret = getText(state.getR8());
				break;
			case 10:	// R9
				ret = getText(state.getR9());
				break;
			case 11:	// R10
				ret = getText(state.getR10());
				break;
			case 12:	// R11
				ret = getText(state.getR11());
				break;
			case 13:	// I1
				ret = state.getInput1();
				break;
			case 14:	// I2
				ret = state.getInput2();
				break;
			case 15:	// Pon
				ret = state.getPowerOn();
				break;
		}
		return ret;
	}
	
	/**
	 * Relais Status von int in einen Text übersetzen
	 * @param relay Relais Status
	 * @return Kurztext des Status
	 */
	public String getText(int relay)
	{
		// Codes not listed, for example 2 or 5, fall back to "U" just like 9.
		String ret = "U";
		
		switch(relay)
		{
			case 0:// Relais in Off-Zustand
				ret = "O";
				break;
			case 1:// Relais in On-Zustand
				ret = "I";
				break;
			case 3:// Fehler
				ret = "E";
				break;
			case 9:// Unbekannt
				ret = "U";
				break;
		}
		return ret;
	}

	public String getColumnName(int column)
	{
		return columnNames[column];
	}
	
	/**
	 * Editierbare Zelle?
	 */
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * Value setzen wenn eine Zelle Editierbar ist
	 */
	public void setValueAt(Object value, int row, int col)
	{

	}

	/**
	 * Zeilen an die Tabelle anhängen und
	 * das TableModel aktualisieren
	 * 
	 * @param list anzuhängende Zustände
	 */
	public void addRows(ArrayList<SV9State> list)
	{
		// The list must not be null, because addAll rejects it.
		values().addAll(list);
		fireTableDataChanged();
	}

	/**
	 * Zeile entfernen
	 */
	public void removeRow(int row)
	{
		values().remove(row);
		fireTableDataChanged();
	}

	/**
	 * Zeile auslesen
	 */
	public SV9State getRow(int row)
	{
		return values().get(row);
	}
	
	/**
	 * No table event is fired, so the caller must refresh the view after swapping.
	 */
	public void swap(int i, int k)
	{
		Collections.swap(valueList, i, k);
	}

}
