/*
 * A table model that holds one DayRow per day of a month, with four columns: day, day name,
 * holiday flag and label. initTable builds the rows by walking a Calendar from the first of the
 * month until the month changes, and fetches each day's record from the month object. Only the
 * holiday and label columns are editable. setValueAt writes into the DayRow, and DBCalendarTable
 * stores those rows later. Column titles come from the resource bundle.
 */
package frontoffice.Gui.Common;

import frontoffice.Database.Common.DBCalendarDay;
import frontoffice.Database.Common.DBCalendarMonth;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class DBCalendarTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 4917934402428385693L;
	/**
	 * Null before init. values() creates an empty list on demand, so a model without a month has
	 * zero rows.
	 */
	ArrayList<DayRow> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	DBCalendarMonth dbCalendarMonth = null;
	
	static ResourceBundle res = ResourceBundle.getBundle(
	"res.frontoffice.Gui.Common.Res");

	/**
	 * Tag, Name, Feiertag, Bezeichnung
	 * 
	 * @throws Exception 
	 */
	public DBCalendarTableModel(DBCalendarMonth dbCalendarMonth) throws Exception {
		this.dbCalendarMonth = dbCalendarMonth;
		initColumn();
		init();
	}

	protected void initColumn() {
	    columnNames = new String[] {res.getString("tag"), res.getString("name"), 
	    		                    res.getString("feiertag"), res.getString("bezeichnung")}; 

	    // In the same order as getValueAt. JTable uses these types to pick the BigDecimal and
	    // Boolean renderers and editors.
	    columnTypes = new Class[] {BigDecimal.class, String.class,
	    		                   Boolean.class, String.class
	    }; 
	}

	public ArrayList<DayRow> values() {
		if (valueList == null) {
			valueList = new ArrayList<DayRow>();
		}
		return valueList;
	}


	/**
	 * Anzahl der Zeilen
	 *
	 * @return int
	 */
	public int getRowCount() {
	    return values().size();
	}

	public Class getColumnClass(int c) {
	    return columnTypes[c];
	}

	/**
	 * Anzahl der Spalten
	 *
	 * @return int
	 */
	public int getColumnCount() {
	    return columnNames.length;
	}

	/**
	 * @param row
	 * @param column
	 */
	public Object getValueAt(int row, int column) {
	    DayRow r = values().get(row);
	    Object ret = null;
	    // Column indexes outside 0–3 yield null.
	    switch (column) {
	    case 0:
	        ret = r.getDay();
	        break;
	    case 1:
	        ret = r.getDayName();
	        break;
	    case 2:
	        ret = r.getHoliday();
	        break;
	    case 3:
	        ret = r.getName();
	        break;
	
		default:
	        break;
	    }
	    return ret;
	}



	/**
	 * Returns the name of the column
	 *
	 * @param column int
	 * @return String
	 */
	public String getColumnName(int column) {
	    return columnNames[column];
	}


	/**
	 * @param row int
	 * @param col int
	 * @return boolean
	 */
	public boolean isCellEditable(int row, int col) {
		// Only the holiday (2) and label (3) columns can be edited.
		if (col > 1) 
	        return true;
	    else
	        return false;
	}

	public void setValueAt(Object value, int row, int column) {
        DayRow r = values().get(row);
        switch (column) {
        case 2:
        	// The cast relies on the Boolean column type, so the checkbox editor supplies a
        	// Boolean. Edits to columns 0 and 1 are ignored.
        	r.setHoliday((Boolean)value);
            break;
        case 3:
        	r.setName((String)value);
            break;
        }
	}


	public void removeRow(int row) {
	    values().remove(row);
	    fireTableDataChanged();
	}

	public DayRow getRow(int row) {
	    return values().get(row);
	}

	protected void init() throws SQLException {
		// The old rows are cleared first, so a null month leaves an empty table.
		valueList = null;
		if (dbCalendarMonth != null) {
			initTable();
		}
	}
	
	protected void initTable() {
	    try {
	        DayRow dayRow = null;
	        valueList = new ArrayList<DayRow>();

		   	// Calendar.getInstance starts from the current time; every field the loop depends on
		   	// is overwritten below.
		   	Calendar c = Calendar.getInstance();
		   	c.set(Calendar.YEAR, dbCalendarMonth.getYear());
		   	// The month value goes into Calendar.MONTH unchanged, so it must use Calendar's
		   	// zero-based numbering (0 = January).
		   	c.set(Calendar.MONTH, dbCalendarMonth.getMonth());
		   	c.set(Calendar.DAY_OF_MONTH,1);
		   	c.set(Calendar.HOUR_OF_DAY,0);
		    c.set(Calendar.MINUTE,0);
			c.set(Calendar.SECOND,0);

			//Alle Tage des Monats durchlaufen
			DBCalendarDay day = null;
			// For February in a non-leap year this adds days 1 to 28; the step after the 28th
			// lands in March, the loop ends, and there are 28 rows.
			do {
				day = dbCalendarMonth.getDBCalendarDay(c.get(Calendar.DAY_OF_MONTH));
		    	dayRow = new DayRow(day);
		        values().add(dayRow);
		  		// Adding to DAY_OF_YEAR rolls over into the next month, or into January of the
		  		// next year after December 31, which ends the loop.
		  		c.add(Calendar.DAY_OF_YEAR, 1);
		    } while (c.get(Calendar.MONTH) == dbCalendarMonth.getMonth());
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	public void swap(int i, int k) {
		// Works on the list directly and fires no table event.
		Collections.swap(valueList, i, k);
	}

	public double getVariance() throws SQLException {
	    double ret = 0;
	
	     return ret;
	}
}
