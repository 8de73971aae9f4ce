/*
 * Serves the errors of a BasicReport to a Swing table as three read-only text columns: a row
 * number, a name and the error text. The errors are read once in the constructor, and every access
 * goes through values().
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.ReportError;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ReportErrorTableModel extends AbstractTableModel {
	private static final long serialVersionUID=-2698449245554833854L;
	
	ArrayList<ReportError> valueList=null;

	String[] columnNames=null; 
	Class[] columnTypes=null; 
	static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	public ReportErrorTableModel(BasicReport basicReport) {
		try {
			// If reportErrors throws, the list stays null and values() later replaces it with an
			// empty list, so the table shows zero rows instead of failing.
			valueList=basicReport.reportErrors();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		init();
	}

	public void init() {
		columnNames=new String[]{res.getString("nr_"),res.getString("name"), res.getString("fehler")};
		columnTypes=new Class[]{String.class,String.class,String.class};
	}
	
	/**
	 * Creates the list lazily, so the row methods and addRows work even when nothing was loaded.
	 */
	public ArrayList<ReportError> values() {
		if(valueList==null)
			valueList=new ArrayList<ReportError>();
		return valueList;
	}
	
	
	public int getRowCount() {
		return values().size();
	}
	
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	public Object getValueAt(int row, int column) {
		ReportError r=values().get(row);
		Object ret=null;
		switch(column) {
		case 0:
			// The number column is 1-based and built from the row index, not from the error: row 0
			// shows "1", row 4 shows "5". Any column index above 2 yields null.
			ret=""+(row+1);
			break;
		case 1:
			ret=r.getName();
			break;
		case 2:
			ret=r.getText();
			break;
		}
		return ret;
	}
	
	
	public String getColumnName(int column){
		return columnNames[column];
	}
	
	public boolean isCellEditable(int row, int col){
		return false;
	}
	
	
	
	public void setValueAt(Object value, int row, int col) {
	}
	
	
	public void addRows(ArrayList<ReportError> list) {
		values().addAll(list);
		// Each change fires a full data-changed event, so the table redraws every row.
		fireTableDataChanged();
	}
	
	public void removeRow(int row) {
		(values()).remove(row);
		fireTableDataChanged();
	}
	
	public ReportError getRow(int row) {
		return values().get(row);
	}

}
