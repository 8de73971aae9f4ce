/*
 * Read-only table model over a list of TimeValue readings. Column 0 gives each reading's time as a
 * Date and column 1 its value as a BigDecimal, headed by the medium's name and unit. Rows follow
 * the list's order, and getIndexForTime maps a time to a row by scanning that order. removeRow is
 * the only change the model allows, and it is followed by a whole-table change event.
 */
package frontoffice.Gui.Analysis.DayMinMax;

import frontoffice.Database.Measure.Medium;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * Datentabellen-Modell
 * 
 */
public class DataTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -1725324096092939545L;
	Medium medium = null;
    /**
     * Held as passed in, not copied, so removeRow also shortens the caller's list.
     */
    ArrayList<TimeValue> valueList = null;
    
    // Spaltennamen und Typen fuer die Tabelle
	String[] columnNames = null;
    Class[]  columnTypes = null;

    public DataTableModel(Medium med,
    		              ArrayList<TimeValue> list) throws Exception {
		// Must be non-null, because initColumn reads its name and unit during construction.
		medium = med;
		valueList = list;
    	initColumn();
    }

	protected void initColumn() {
		columnNames = new String[2];
		columnTypes = new Class[2];

		columnNames[0] = "Zeit";
		columnTypes[0] = Date.class;
		
		columnNames[1] = medium.getNameAndUnit();
		columnTypes[1] = BigDecimal.class;
	}
	
    public ArrayList<TimeValue> values() {
    	// A null list is replaced by an empty one, so a model built without data shows zero rows.
    	if(valueList == null) valueList = new ArrayList<TimeValue>();
		return valueList;
	} 

    @Override
	public int  getRowCount() { return values().size(); }
    @Override
    public Class getColumnClass(int column) {return columnTypes[column]; }
    @Override
	public int  getColumnCount() { return columnNames.length; }

    @Override
    public Object getValueAt(int row, int col) {
		// Throws for a row outside the list.
		TimeValue value = values().get(row);
        Object ret = null;
    	if(col == 0)      ret = new Date(value.getTime());
    	else if(col == 1) ret = new BigDecimal(FOFormat.formatNumber(value.getValue(), 4)
    			                                              	    .replace(',', '.'));
    	return ret;
    }

    @Override
	public String getColumnName(int column) { return columnNames[column];}

    @Override
	public boolean  isCellEditable(int row, int col) { return false;}
    // 	Werte sind nicht aenderbar
    @Override
	public void  setValueAt(Object aValue, int row, int col) { }

    public void removeRow(int row) {
		values().remove(row);
        // A whole-table event rather than a row event, so listeners repaint every row.
        this.fireTableDataChanged();
    }
    
	public TimeValue getRow(int row) {
		return (values().get(row));
	}
    
    /**
     * Linear scan for the first row whose time is at or after the argument. With rows at 10:00,
     * 10:15 and 10:30, a time of 10:07 gives 1 and 10:45 gives -1. The result means "next row in
     * time" only when the rows are sorted by time.
     */
    public int getIndexForTime(long time) {
    	int ret = -1;
    	int i = 0;
    	for(TimeValue v : valueList) {
    		if(v.getTime() >= time) {
    			ret = i;
    			break;
    		}
    		i++;
    	}
    	return ret;
    }
}
