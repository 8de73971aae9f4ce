/*
 * Table model over a report's ReportMedium list with four columns: the medium name with its unit
 * (read-only), then new unit, new power unit and factor (all editable). Cell edits are written
 * straight into the ReportMedium objects without firing an event, while addRows and removeRow
 * refresh the whole table.
 */
package frontoffice.Gui.Reporting.ReportMedium;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportMedium;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ReportMediumTableModel extends AbstractTableModel 
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	
	private static final long serialVersionUID = -2698449245554833854L;
	
	// Liste der Objekte, die angezeigt werden sollen
	DBObjectList<ReportMedium> valueList = null;
	
	// Namen der Spalten, die angezeigt werden sollen
	String[] columnNames = null;

	// Datentypen der Spalten, die angezeigt werden sollen
	@SuppressWarnings("rawtypes")
	Class[] columnTypes = null;
	
	// Konstruktor, der alle Informationen vom Server holt
	public ReportMediumTableModel(Report report)
	{	
		// Objekt-Liste aus dem Report holen
		try
		{
			// If this throws, valueList stays null and values() substitutes an empty list, so the
			// table shows zero rows.
			valueList = report.reportMediums();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Initialisieren
		init();
	}
	
	/**
	 * The order of names and types must match the switch cases in getValueAt and setValueAt; the
	 * column count comes from the name array.
	 */
	public void init()
	{
		// Spaltenbezeichnungen aufbauen
		columnNames = new String[]{res.getString("medium"),
								   res.getString("neue_einheit"),
								   res.getString("neue_leistungseinheit"),
								   res.getString("faktor")								   
								   };
		
		// Spaltentypen aufbauen
		columnTypes = new Class[]{ String.class, 
				   				   String.class, 
				   				   String.class, 
				   				   Double.class
				   				   };
	}
	
	/**
	 * Creates an empty list on first use, so the row methods below never see null.
	 */
	public ArrayList<ReportMedium> values()
	{
		if (valueList == null) {
			valueList = new DBObjectList<ReportMedium>();
		}
		return valueList;
	}
	
	// Anzahl der Zeilen zurückgeben
	@Override
	public int getRowCount() 
	{
		return values().size();
	}
	
	@Override
	public Class getColumnClass(int c)
	{
		return columnTypes[c];
	}

	// Anzahl der Spalten zurückgeben
	@Override
	public int getColumnCount() 
	{
		return columnNames.length;
	}

	// Wert zurueckgeben
	@Override
	public Object getValueAt(int row, int column) 
	{
		ReportMedium r = values().get(row);
		
		Object ret = null;
		   	
		switch (column) 
		{
		case 0:
			// A medium named "Gas" with unit "m3" shows as "Gas [m3]".
			ret = r.getMedium().getName() + " [" + r.getMedium().getUnit() + "]";	
			break;
	
		case 1: 
			ret = r.getUnit();
			 break;
			 
		case 2: 
			ret = r.getPowerUnit(); 
			break;
		
		case 3: 
			ret = r.getFactor(); 
			break;
		}

		return ret;
	}
	
	// Name der Spalte zurückgeben
	public String getColumnName(int column)
	{
		return columnNames[column];
	}
	
	// Zellen-Editierbarkeit eintragen
	public boolean isCellEditable(int row, int col) 
	{
		// Only column 0, the source medium, is read-only.
		if (col < 1) {
			return false;
		} 
		else 
		{
			return true;
		}
	}
	
	public void setValueAt(Object value, int row, int col) 
	{
		ReportMedium r = values().get(row);
		
		switch (col)
		{
		// neue einheit
		case 1:
			r.setUnit((String)value);
			break;
		// neue leistungseinheit
		case 2:
			r.setPowerUnit((String)value);
			break;
		// Faktor
		case 3:
			// The cast relies on column type Double.class, which makes the table's editor deliver
			// a Double.
			r.setFactor((Double)value);
			break;
		}
	}
	
	public void addRows(ArrayList<ReportMedium> list)
	{
		// Appends at the end; fireTableDataChanged redraws every row.
		values().addAll(list);
		
		fireTableDataChanged();
	}
	
	public void removeRow(int row)
	{
		// Removal by index shifts all later rows up by one.
		values().remove(row);
		
		fireTableDataChanged();
	}
	
	public ReportMedium getRow(int row)
	{
		return values().get(row);	
	}
}
