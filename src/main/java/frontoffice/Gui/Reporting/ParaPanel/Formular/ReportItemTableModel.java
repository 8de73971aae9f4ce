package frontoffice.Gui.Reporting.ParaPanel.Formular;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportItem;
import frontoffice.Gui.System.ErrorHandler;

import javax.swing.table.AbstractTableModel;

/**
 * Tabellenmodell für die ReportItems eines Reports.
 */
public class ReportItemTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 7077981470142805249L;

	/**
	 * Holds the report's items. It stays null if loading failed, and values() then supplies an
	 * empty list.
	 */
	DBObjectList<ReportItem> valueList = null;

	String[] columnNames = null;
	Class[] columnTypes = null;

	Report report = null;

	public ReportItemTableModel(Report report) {
		super();
		this.report = report;
		init();
	}

	/**
	 * Gibt Liste der ReportItems zurück
	 * 
	 * @return Liste der ReportItems
	 */
	public DBObjectList<ReportItem> values() {
		if (valueList == null) {
			valueList = new DBObjectList<ReportItem>();
		}
		return valueList;
	}

	/**
	 * Gibt Anzahl ReportItems zurück.
	 */
	public int getRowCount() {
		return values().size();
	}

	/**
	 * Gibt Spaltentyp zurück.
	 * 
	 * @param c
	 *            Spaltenindex
	 * @return Klasse der Spalte.
	 */
	public Class getColumnClass(int c) {
		// Only indexes 0 to 2 exist; any other index throws.
		return columnTypes[c];
	}

	/**
	 * Gibt Anzahl Spalten zurück.
	 * 
	 * @return Anzahl der Spalten.
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Gibt Spaltennamen zurück.
	 * 
	 * @param column
	 *            Spaltenindex
	 * @return Bezeichnung der Spalte.
	 */
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * Gibt an, ob Zelle editierbar ist oder nicht.
	 * 
	 * @param row
	 *            Zeilenindex
	 * @param col
	 *            Spaltenindex
	 * @return true if cell is editable
	 */
	public boolean isCellEditable(int row, int col) {
		// The name column is read-only. The description and the dialog column can be edited.
		if (col > 0)
			return true;
		else
			return false;
	}

	public ReportItem getRow(int row) {
		return values().get(row);
	}

	protected void init() {
		initColumns();
		try {
			// A load failure is reported to the ErrorHandler; the table then shows no rows.
			valueList = report.reportItems();
		} catch (Exception exception)
		{
			ErrorHandler.getDefault().add(exception);
		}
	}

	/**
	 * Only the description column is written back, and it is stored at once. value must be a
	 * String. Column 2 edits are ignored here because the dialog stores the item itself.
	 */
	public void setValueAt(Object value, int row, int col) {
		ReportItem r = values().get(row);
		if(col==1)
		{
			r.setDescription((String)value);
			try {
				r.store();
			} catch (Exception e) {
                e.printStackTrace();
			}
		}
	}
	
	public void removeRow(int row)
	{
		// Rows at or past the end are ignored.
		if(values().size()>row)
		{
		  ReportItem sourceRow = values().get(row);
		  try {
			sourceRow.forceDelete();
			values().remove(row);
		  } catch (Exception e) {
			e.printStackTrace();
		  }
		  // Fires even when forceDelete() failed, so the view reloads in both cases.
		  fireTableDataChanged();
		}
	}
	
	
	protected void initColumns() {
		columnTypes = new Class[]{String.class, String.class,ReportItem.class};
        columnNames = new String[3];
        columnNames[0] = "Name";
		columnNames[1] = "Beschreibung";
		columnNames[2] = "Bearbeiten";
	}

	long lastReload = 0;

	
	public Object getValueAt(int row, int column) {
		ReportItem reportItem = values().get(row);
		Object o = null;
		switch (column) {
		case 0: {
			
				o = reportItem.getName();
			
			break;
		}
		case 1: {
			  o = reportItem.getDescription();
			break;
		}
		case 2: {
			  // Returns the item itself, so the ReportItem renderer and editor handle this column.
			  o = reportItem;
		    break;
		}
		}

		return o;
	}

	

	
}
