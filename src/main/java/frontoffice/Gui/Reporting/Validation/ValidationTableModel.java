/*
 * Read-only three-column model (data-until date, device path, report path) over validation
 * results. The constructor runs the validation through the shared ReportValidator for the factory
 * and adopts its result list. If that fails, the error goes to ErrorHandler and the model shows no
 * rows. remove drops rows in memory and refreshes the view.
 */
package frontoffice.Gui.Reporting.Validation;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.Validation.ReportDevice;
import frontoffice.Database.Reporting.Validation.ReportValidator;
import frontoffice.Gui.System.ErrorHandler;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * @category GUI-BasicTableModel
 */
public class ValidationTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 7077981470142805249L;
	ArrayList<ReportDevice> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	DBFactory fatory = null;
	/**
	 * Validation limit in epoch milliseconds, taken from the dialog's date field.
	 */
	long minTime = 0;
	int type = 0;

	/**
	 * Konstruktor
	 * @param factory Datenbank-Factory
	 * @param type Jobtyp
	 * @param minTime Validieren bis zu diesem Zeitpunkt
	 * @throws Exception Datenbankfehler
	 */
	public ValidationTableModel(DBFactory factory, int type, long minTime) throws Exception
	{
		this.fatory = factory;
		this.minTime = minTime;
		this.type = type;
		init();
	}
	
	/** 
	 * Auslesen der Daten
	 */
	public ArrayList<ReportDevice> values(){
		// Supplies an empty list when validation failed, so the row count is 0 instead of failing.
		if (valueList==null){
			valueList = new ArrayList<ReportDevice>();
		}
		return valueList;
	}
	
	/** 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return values().size();
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	/** 
	 * Spaltenanzahl lesen
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	/** 
	 * Spaltennamen lesen 
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */	
	public String getColumnName(int column){
		return columnNames[column];
	}
	
	/** 
	 * Zellen editierbar ? 
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col){
		return false;
	}	

	public ReportDevice getRow(int row){
		return values().get(row);
	}
	
	/**
	 * Daten auslesen
	 */
	protected void init() throws Exception
	{
		initColumns();
		try{
			// validate runs before list() is read; both calls use the same shared validator for
			// this factory.
			ReportValidator.getDefault(fatory).validate(type, minTime);
			valueList = ReportValidator.getDefault(fatory).list();
		}catch(Exception exception){
			// The exception is not rethrown, so the caller still gets a usable model with an empty
			// table.
			ErrorHandler.getDefault().add(exception);
		}
	}

	/** 
	 * Zelldaten setzen
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
    public void setValueAt(Object value, int row, int col){
    }
    
    /**
     * Spaltennamen setzen
     */
    protected void initColumns(){
    	columnTypes  = new Class[]{Date.class, String.class, String.class};
		columnNames = new String[3];
    	columnNames[0] = "Daten bis";
    	columnNames[1] = "Ger\u00e4t";
    	columnNames[2] = "Report";
    }

	long lastReload = 0;

	/** 
	 * Zellenwert lesen 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column){
		ReportDevice reportDevice = values().get(row);
		Object o = null;
		switch(column) {
		case 0:
			// getLastTime is wrapped in a Date so the table's Date renderer formats it.
			o = new Date(reportDevice.getLastTime());
			break;
		case 1:
			o = reportDevice.getDevicePath();
			break;
		case 2:
			o = reportDevice.getReportPath();
			break;
		}
		return o;
	}
	
	public void remove(ArrayList<ReportDevice> list) {
		// removeAll matches rows by equals, and the single event redraws the whole table once.
		valueList.removeAll(list);
		fireTableDataChanged();
	}
}
