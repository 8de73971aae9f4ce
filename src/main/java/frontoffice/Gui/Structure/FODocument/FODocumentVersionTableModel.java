/*
 * Provides a Swing table model over the versions of one document, with four text columns: row
 * number, time, description and creator. The version list is fetched from the document during
 * construction, and values() fetches it again lazily while it is still null. Every row accessor
 * goes through values(). Only the description column accepts edits, which are set on the version
 * object and not stored. addRow and removeRow change the list and then notify listeners with a
 * full data-changed event.
 */
package frontoffice.Gui.Structure.FODocument;

import frontoffice.Database.Common.FODocument;
import frontoffice.Database.Common.FODocumentVersion;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class FODocumentVersionTableModel extends AbstractTableModel {

	static ResourceBundle res = ResourceBundle.getBundle( "res.frontoffice.Gui.Structure.Res" );

	private static final long serialVersionUID = 6690036119055610121L;

	DBObjectList<FODocumentVersion> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	FODocument foDocument = null;

	public FODocumentVersionTableModel( FODocument foDocument ) throws Exception {
		this.foDocument = foDocument;
		init();
	}

	
	public DBObjectList<FODocumentVersion> values() {
		// The list is fetched again only while it is null, for example after init's fetch threw;
		// if this fetch also fails, the trace is printed and null is returned.
		if (valueList == null) {
			try {
				valueList = foDocument.foDocumentVersions();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return valueList;
	}

	
	public int getRowCount() {
		return values().size();
	}
	
	
	public Class getColumnClass( int c ) {
				
	    // c must be 0 to 3; every column reports String, so the table's BigDecimal and Date
	    // renderers are never chosen for these columns.
	    return columnTypes[c];
	}


	public int getColumnCount() {
		return columnNames.length;
	}

	
	public String getColumnName(int column) {
		return columnNames[column];
	}

	
	public boolean isCellEditable(int row, int col) {

		// nur die Beschreibung ist editierbar
		if (col == 2) return true;
		
		return false;
	}

	
	public void addRow( FODocumentVersion row) {

		values().add(row);

		// A full data-changed event makes the table redraw every row, which also renumbers column
		// 0 after a removal.
		fireTableDataChanged();
	}


	public void removeRow( int row) {

		values().remove(row);

		fireTableDataChanged();
	}


	public FODocumentVersion getRow( int row) {

		FODocumentVersion foDocumentVersion = values().get(row);
		return foDocumentVersion;
	}


	public void dataChanged() {
		fireTableDataChanged();
	}

	
	protected void init() {

		try {
			// Columns are set up before the list is loaded, so the column count and names are
			// available even if loading throws.
			initColumns();
			
			valueList = foDocument.foDocumentVersions();
					
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	
	public void setValueAt(Object value, int row, int col) {
				
		FODocumentVersion foDocumentVersion = values().get(row);
	
		// Only column 2 is written, matching isCellEditable; the cast relies on the String column
		// class declared in initColumns.
		if (col == 2) {

			foDocumentVersion.setDescription( (String) value);
	
		}
	}

	
	protected void initColumns() {
		columnTypes = new Class[] {String.class, String.class, String.class, String.class};
		columnNames = new String[4];

		columnNames[0] = res.getString("nr_");
		columnNames[1] = res.getString("datum");
		columnNames[2] = res.getString("beschreibung");
		columnNames[3] = res.getString("ersteller");
	}
	
	static int x =0;
	
	public Object getValueAt(int row, int column) {
	
		FODocumentVersion foDocumentVersion = values().get( row);
		Object o = null;
		Channel c = null;

		switch (column) {
			case 0:
				// Numbers are 1-based and follow the list order: row index 0 shows "1". They are
				// computed on each call, not read from the version.
				o = "" + (row+1);
				break;
			case 1:
				try {
					// If formatting the timestamp throws, the trace is printed and the cell value
					// stays null.
					o = frontoffice.Util.DateTool.getTimeString(foDocumentVersion.getTimeStamp());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				o = foDocumentVersion.getDescription();
				break;				
			case 3:
				o = foDocumentVersion.getDBUser().getName();
				break;				
		}

		return o;
	}


}
