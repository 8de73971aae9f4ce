/*
 * Keeps the contracts assigned to one measure position as a list of MPContractRow objects for a
 * Swing table with four columns: valid from, valid till, name and description. The constructor
 * loads one row for each MPContractRel of the position and then clears the dirty flag. addRow,
 * removeRow and createNew change the list, set the flag and fire a full table refresh.
 * dataHasChanged combines that flag with each row's own state, and store writes every row before
 * clearing it. Column indexes 0 to 3 map to the same row fields in initColumns, getValueAt and
 * setValueAt.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.System.ErrorHandler;

import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the contracts assigned to a measure position.
 */
public class MPContractTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -6595512539343688787L;
	
	/**
	 * Shared by all instances; the header keys are looked up in initColumns.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
	
    /**
     * Created lazily by values(), so it can be null until first use; other code always reaches it
     * through values().
     */
    Vector<MPContractRow> valueList = null;
    String[] columnNames = null;
    Class[] columnTypes = null;
    MeasurePos measurePos = null;
    /**
     * Set by list changes and by dataHasChanged when a row reports changes; cleared at the end of
     * init and of store.
     */
    boolean isDirty = false;

    public MPContractTableModel(MeasurePos measurePos) throws Exception {
    	
		this.measurePos = measurePos;
    	// init reads the position's contract relations, so measurePos must be assigned first.
    	init();
    }

    /**
     * Returns the model's own backing vector, creating it on first call, so changes made by
     * callers change the table contents directly.
     */
    public Vector<MPContractRow> values() {
        if (valueList == null) {
        	valueList = new Vector<MPContractRow>();
        }

        return valueList;

    }

    public int getRowCount() {
        return values().size();
    }

    @SuppressWarnings("unchecked")
	public Class getColumnClass(int c) {
        return columnTypes[c];
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Every cell of every row can be edited.
     */
    public boolean isCellEditable(int row, int col) {
    	
        return true;
        
    }

    public void addRow(MPContractRow row) {
    	this.isDirty = true;
        values().add(row);
        fireTableDataChanged();
    }

    /**
     * The index must be in range, or Vector.remove throws before any event fires.
     */
    public void removeRow(int row) {
    	this.isDirty = true;
        values().remove(row);
        fireTableDataChanged();
    }
    
    public MPContractRow getRow(int row) {
    	
    	return values().get(row);
    	
    }
    
	/**
	 * from and till are millisecond timestamps wrapped in Dates. The new row goes to index 0, the
	 * top of the table, only when no equal row exists yet; isDirty is set before that check. Any
	 * exception goes to ErrorHandler rather than to the caller.
	 */
	public void createNew(Contract contract, long from, long till) {

		this.isDirty = true;
		
		try {
	    	
	    	MPContractRow row = new MPContractRow(measurePos, contract);
	    	row.setValidFrom(new Date(from));
	    	row.setValidTill(new Date(till));
	    	if (rowExists(row) == false) {
	    		values().add(0, row);
	            fireTableDataChanged();
	    	}
	    	
		} catch (Exception e) {
			ErrorHandler.getDefault().add(e);
		}
		
	}
	
	/**
	 * Linear scan using MPContractRow.equals that stops at the first match; an empty list gives
	 * false.
	 */
	public boolean rowExists(MPContractRow row) {

		boolean ret = false;
		MPContractRow r = null;
		
		Iterator it = values().iterator();
		
		while (it.hasNext() && ret == false) {
		
			r = (MPContractRow)it.next();
			
			if (r.equals(row) == true) {
				ret = true;
			}
			
		}
		
		return ret;
		
	}
	
	public void dataChanged() {
		fireTableDataChanged();
	}

    /**
     * Once isDirty is true the loop stops early, and the field keeps the true result until store
     * clears it.
     */
    public boolean dataHasChanged() {
        MPContractRow row = null;
        Iterator it = values().iterator();
        while (it.hasNext() && isDirty == false) {
            row = (MPContractRow) it.next();
            if (row.isDirty() == true) {
                isDirty = true;
            }
        }
        return isDirty;
    }


    protected void init() throws Exception {

    	// Columns are set up before rows are loaded, so names and types exist even if loading
    	// fails.
    	initColumns();
    	
    	Iterator it = null;
    	MPContractRel mpContractRel = null;
    	
    	try {
    		
    		 it = measurePos.mpContractRels().iterator();
    		 while (it.hasNext() == true) {
    			 mpContractRel = (MPContractRel)it.next();
    			 values().add(new MPContractRow(mpContractRel));
    		 }

             fireTableDataChanged();
             isDirty = false;

    	} catch (Exception ex) {
    		// Loading errors are only printed, so the model can hold only the rows read before the
    		// failure.
    		ex.printStackTrace();
    	}
    	
    }

    /**
     * Columns 0 and 1 expect a Date and columns 2 and 3 a String; any other type throws
     * ClassCastException, and any other column index is ignored.
     */
    public void setValueAt(Object value, int row, int col) {
    	MPContractRow sourceRow = values().get(row);
        switch (col) {
       
        case 0: sourceRow.setValidFrom((Date)value); break;        
        case 1: sourceRow.setValidTill((Date)value); break;
        case 2: sourceRow.setName((String)value); break;
        case 3: sourceRow.setDescription((String)value); break;
        
        }

    }

    /**
     * If one row's store throws, the rows after it are not stored and isDirty is not cleared.
     */
    public void store() throws Exception {
    	
        MPContractRow row = null;
        Iterator it = values().iterator();
        while (it.hasNext()) {
            row = (MPContractRow) it.next();
            row.store();
        }
        
        isDirty = false;
    }
    
    protected void initColumns() {

        columnTypes = new Class[]{
        		Date.class,
        		Date.class,
        		String.class,
        		String.class
        };

        columnNames = new String[4];
        columnNames[0] = res.getString("von");
        columnNames[1] = res.getString("bis");
        columnNames[2] = res.getString("name");
        columnNames[3] = res.getString("beschreibung");

    }

    /**
     * An unknown column index gives null.
     */
    public Object getValueAt(int row, int column) {

        MPContractRow sourceRow = values().get(row);
        Object o = null;

        switch (column) {
      
        case 0: o = sourceRow.getValidFrom(); break;        
        case 1: o = sourceRow.getValidTill(); break;
        case 2: o = sourceRow.getName(); break;
        case 3: o = sourceRow.getDescription(); break;
        
        }

        return o;

    }

    
	
}
