/*
 * Holds one meter's readings as MeterDataRow objects and shows them in four columns: date, type,
 * meter count and value. The constructor loads the rows through init. reload and reloadRange
 * rebuild the list, and each of them sorts it newest first. setValueAt applies cell edits. store
 * runs checkHandInstallType, checkMeterDatas and calcMeterData in that order, and only then stores
 * each row, so a failed check stores nothing. calcMeterData walks a copy sorted oldest first to
 * fill in missing counts and derive the consumed values. isDirty records removals and new rows,
 * and dataHasChanged also asks each row.
 */
package frontoffice.Gui.Meter;

import frontoffice.Database.DBObject;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterData;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MeterDataTableModel extends AbstractTableModel 
{
    private static final long serialVersionUID = -3789640502620956950L;

	/**
	 * Created lazily by values(); a list index is the model row index used by getValueAt and
	 * setValueAt.
	 */
	Vector<MeterDataRow> valueList 				= null;	
	//
	String[] columnNames			= null;
	/**
	 * Parallel to columnNames and filled by initColumns, so both arrays are null until init runs.
	 */
	Class[] columnTypes 			= null;
	Meter   meter					= null;
	//
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");
	/**
	 * Set by removeRow and createNew, and cleared only by store; once dataHasChanged finds a dirty
	 * row, it stays true until the next store.
	 */
	boolean isDirty = false;

	public MeterDataTableModel(Meter meter) throws Exception
	{
		super();
		//		
		this.meter = meter;
		init();
	}

	public Vector<MeterDataRow> values()
	{
		// Lazy creation lets every method call values() without a null check.
		if (valueList == null)
			valueList = new Vector<MeterDataRow>();
		return valueList;
	}

	@Override
	public int getRowCount() 
	{
		return values().size();
	}

    @Override
    public Class getColumnClass(int c) {
        return columnTypes[c];
    }
	
	@Override
	public int getColumnCount() 
	{
		return columnNames.length;
	}
	
	@Override
    public String getColumnName(int column) 
    {
		return columnNames[column];
    }
    /*
     * Don't need to implement this method unless your table's
     * editable.
     */
	@Override
    public boolean isCellEditable(int row, int col) 
    {
        return true;

    }
	/*
	 * add new Row
	 */
	public void addRow(MeterDataRow row)
	{
		values().add(row);
		// init and reload call this once per loaded row, so each row fires a full table change.
		fireTableDataChanged();
	}

	/*
	 * remove row
	 */
	public void removeRow(int row)
	{
		isDirty = true;
		values().remove(row);
		fireTableDataChanged();
	}

	public MeterDataRow getRow(int row)
	{
		return values().get(row);
	}
	
	public void createNew(int type)
	{
		// The flag is set even when rowExists finds a match and nothing is inserted.
		isDirty = true;
		try
		{
			MeterDataRow row = new MeterDataRow(meter, type);
			Calendar c = Calendar.getInstance();
			// Hours, minutes and seconds are set to zero, which puts the new row's date at the
			// start of the current day.
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			//
			if (!rowExists(row))
			{
				row.setDate(c.getTime());	
				// Index 0 is the top of the newest-first list, where today's row belongs.
				values().add(0, row);
				fireTableDataChanged();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public boolean rowExists(MeterDataRow row)
	{
		boolean ret = false;
		MeterDataRow r = null;
		//
		Iterator it = values().iterator();
		// A linear scan using MeterDataRow.equals that stops at the first match.
		while (it.hasNext() && !ret)
		{
			r = (MeterDataRow) it.next();
			if (r.equals(row))
				ret = true;
		}
		
		return ret;
	}

	protected void init() throws Exception
    {
		// Columns must exist before rows are added, because addRow fires events that make
		// listening tables query column names and types.
		initColumns();
		//		
        Iterator it = null;
        MeterData meterData = null;
        //
        try
        {
    		
    		it = meter.meterDatas().iterator();
    		while (it.hasNext())
    		{
    			meterData = (MeterData) it.next();
    			addRow(new MeterDataRow(meterData));
    		}
    		
    		//
    		sortByDateDec();
        }
        catch (Exception exception)
        {
        	// A failure while loading is only printed, so the model keeps whatever rows were added
        	// before it.
        	exception.printStackTrace();
        }
    }		
	
   public void reload() throws Exception
    {
		// The list is cleared below, so the loaded rows replace the old ones instead of being
		// appended to them.
		initColumns();
		//		
        Iterator it = null;
        MeterData meterData = null;
        
        //
        values().clear();
        //
        try
        {
    		it = meter.meterDatas().iterator();
    		while (it.hasNext())
    		{
    			meterData = (MeterData) it.next();
    			addRow(new MeterDataRow(meterData));				
    		}
    		//
    		sortByDateDec();
        }
        catch (Exception exception)
        {
        	exception.printStackTrace();
        }
        // Fires even when the meter has no data, so the table also shows an emptied list.
        fireTableDataChanged();
    }		

    @Override
    public void setValueAt(Object value, int row, int col)
    {
        MeterDataRow meterDataRow = values().get(row);
        //
        switch (col)
        {
	        case 0:
	            meterDataRow.setDate((Date) value);
	            break;
	        case 1:
	        	meterDataRow.setType((Integer) value);
	            break;
	        case 2:
	        	// A cleared count cell is stored as zero; calcMeterData treats a zero count with a
	        	// positive value as a count to derive.
	        	if (value == null)
	        		meterDataRow.setMeterCount(new BigDecimal(0));
	        	else
	        		meterDataRow.setMeterCount((BigDecimal) value);
	        	break;
	        // Because the list is newest first, row + 1 is the next older reading. Example: older
	        // count 1200 and typed value 35 give a count of 1235. The oldest row has no older row,
	        // so a value typed there is ignored, as is a null value.
	        case 3:
	        	if (value != null)
	        	{
	        		// the meter count is derived from the following (older) row
	        		if (row + 1 < values().size())
	        		{
	        			BigDecimal v = (BigDecimal) value;
		        		BigDecimal z = v.add(values().get(row + 1).getMeterCount());
		        		meterDataRow.setValue(v);
		        		meterDataRow.setMeterCount(z);
	        		};	
	        	};
	        	break;
	        }
	};
	
	public void store() throws Exception
	{
		// All three checks see the rows as currently edited. Any exception leaves every row
		// unstored and isDirty unchanged.
		checkHandInstallType();
		checkMeterDatas();
		calcMeterData();
		// start iterating
		MeterDataRow row = null;
		Iterator it = values().iterator();
		while (it.hasNext())
		{
			row = (MeterDataRow) it.next();
			row.store();
		}
		//
		isDirty = false;;
	}
	
	public boolean dataHasChanged()
	{
		// Stops at the first dirty row.
		for (MeterDataRow row : values()) 
		{
			if (row.isDirty())
			{
				isDirty = true;
				break;
			}
		}
		return isDirty;
	}

    protected void initColumns()
    {
        columnTypes = new Class[] { Date.class, Integer.class, BigDecimal.class, BigDecimal.class }; 
        
        columnNames = new String[4];
    	// The headers come from the bundle keys, so the column order here must match the switch
    	// cases in getValueAt and setValueAt.
    	columnNames[0] = res.getString("zeit");
    	columnNames[1] = res.getString("typ");
    	columnNames[2] = res.getString("zaehlerstand");
    	columnNames[3] = res.getString("wert");
    	

    }
    /* 
     * get the value for the table within the datamodel
     */
    @Override
    public Object getValueAt(int row, int column)
    {
        MeterDataRow meterDataRow = values().get(row);
        Object o = null;
        switch (column)
        {
	        case 0:
	            o = meterDataRow.getDate();
	            break;
	        case 1:
	            o = meterDataRow.getType();
	            break;
	        case 2:
	            o = meterDataRow.getMeterCount();
	            break;
	        case 3:
	            o = meterDataRow.getValue();
	            break;
        }
        return o;
    }
    /*
     * check if meterDatas is ok, meaning no meter count exceeds the overflow
     * and the rows are ordered by descending date.
     * 
     * an exception is thrown to explain, what happens
     */
    public void checkMeterDatas() throws MeterDataException
    {
    	MeterDataRow row1 = null, row2 = null;
    	Iterator it = values().iterator();
    	if (it.hasNext())
    	{
    	    row1 = (MeterDataRow) it.next();
    	    // An overflow of 1 or less turns off the range check. With an overflow of 99999, a
    	    // count of 100050 throws code 4.
    	    if (meter.getOverFlow() > 1 && (row1.getMeterCount().doubleValue() > meter.getOverFlow()))
    	    	throw new MeterDataException(4, row1, "Overflow is " + meter.getOverFlow());
    	}	
    	int i=1;
	    //
	    while (it.hasNext())
	    {
	    	row2 = (MeterDataRow) it.next();
	    	if (meter.getOverFlow() > 1 && (row2.getMeterCount().doubleValue() > meter.getOverFlow()))
	    		throw new MeterDataException(4, row2, "Overflow is " + meter.getOverFlow());
	    	//
	    	if (row1.getDate().compareTo(row2.getDate()) < 0)
	    		throw new MeterDataException(2, row1, "Invalid Date");
	    	//
	    	row1 = row2;
	    	i++;
	    }
    }

    public void checkHandInstallType() throws MeterDataException
    {
    	MeterDataRow row = null;
		boolean inputOk = true;
    	// Walks from the end of the list, which is oldest to newest. A type 1 row is allowed only
    	// as the first type 1, or after a type 2 that follows the previous type 1. Example: the
    	// types 1, 0, 1 throw code 3 at the second 1, while 1, 2, 1 pass.
    	for (int i = values().size() -1; i >= 0; i--)
    	{
    		row = values().get(i) ;
    		if (row.getType().intValue() == 1)
    		{
    			if (!inputOk)
    				throw new MeterDataException(3, row, "Invalid Type");
    			inputOk = false;
    		}
    		
    		if (row.getType().intValue() == 2)
    		{
    			inputOk = true;
    		}
    	}
    }    
    /*
     * sort meterDataRows by date
     */
    public void sortByDate(Vector<MeterDataRow> list)
	{
		 Comparator<MeterDataRow> myComparator = new Comparator<MeterDataRow>()
		 {
			 @Override
			 public int compare(MeterDataRow o1, MeterDataRow o2)
			 {
				 int result = 0;
				 
				 java.util.Date d1 = o1.getDate();
				 java.util.Date d2 = o2.getDate();
				              
				 // Ascending order: older dates first.
				 result = d1.compareTo(d2);	 
				 return result;
			 }
		 };
	
		 Collections.sort(list, myComparator);
	}	
    /*
     * set Data changed.
     */
	public void dataChanged()
	{
		// Re-sorts before notifying, so an edited date moves its row to its place in the
		// newest-first order.
		sortByDateDec();
		this.fireTableDataChanged();
	}
    /*
     * sort Desc
     */
    public void sortByDateDec()
	{
		 Comparator<MeterDataRow> myComparator = new Comparator<MeterDataRow>()
		 {
			 @Override
			 public int compare(MeterDataRow o1, MeterDataRow o2)
			 {
				 int result = 0;
				 
				 java.util.Date d1 = o1.getDate();
				 java.util.Date d2 = o2.getDate();
				              
				 // Arguments are swapped compared with sortByDate, which gives descending order.
				 result = d2.compareTo(d1);
				 return result;
			 }
			@Override
			public boolean equals(Object o) {
				return false;
			}
		 };
	
		 Collections.sort(values(), myComparator);
	}	
    /*
     * get a copy of all MeterDataRows sorted by ascending date
     */
	public Vector handValues()
	{
		// Sorting a copy keeps the table's order. The rows themselves are shared, so values set on
		// them show in the table.
		Vector <MeterDataRow> handValueList = new Vector<MeterDataRow>(values()); 
		sortByDate(handValueList);
		return handValueList;
	}
	/*
	 * calculate MeterData = value or meterCount,
	 * depending on whats set. if meterCount is zero,
	 * then calculate meterCount
	 */
	public void calcMeterData() throws Exception
	{
		// get overflow
		double overflow = meter.getOverFlow();
		//
		MeterDataRow row1 = null, row2 = null;
		double meterCount1 = 0, meterCount2 = 0;
		double meterValue1 = 0, meterValue2 = 0;
    	// Pairs are taken oldest first: row1 is the earlier reading and row2 the later one.
    	Iterator it = handValues().iterator();
    	if (it.hasNext())
    	    row1 = (MeterDataRow) it.next();
    	//
	    while (it.hasNext())
	    {
	    	row2 = (MeterDataRow) it.next();
	    	//
	    	meterCount1 = row1.getMeterCount().doubleValue();
	    	meterValue1 = row1.getValue().doubleValue();
	    	meterCount2 = row2.getMeterCount().doubleValue();
	    	meterValue2 = row2.getValue().doubleValue();
	    	//
	    	if (row1.getStatus() != DBObject.ACTION_DELETE || row2.getStatus() != DBObject.ACTION_DELETE)
	    	{
		    	// 
		    	if (meterCount2 == 0 && meterValue2 > 0)
		    	{
		    		// A missing count is rebuilt from the previous count: 1200 + 35 = 1235.
		    		meterCount2 = meterCount1 + meterValue2;
		    		row2.setMeterCount(meterCount2);
		    	}
		    	
		    	// Type 1 rows always get a value of 0; other types get the difference from the
		    	// previous count.
		    	if (row2.getType().intValue() != 1)
		    		meterValue2 = meterCount2 - meterCount1;
		    	else
		    		meterValue2 = 0;
		    	
		    	// OVERFLOW handling
		    	if (meterValue2 < 0)
		    	{
		    		if (overflow > 0)
		    			meterValue2 = overflow - meterCount1 + meterCount2; 
		    		else
		    			throw new MeterDataException(1, row2, "Invalid value");
		    	}
		    	row2.setValue(meterValue2);
	    	}
	    	
	    	// go to the next
	    	row1 = row2;
	    }
	    // fire data has changed
	    fireTableDataChanged();
	}
	/*
	 * reload data from 'from' to 'till' ...
	 */
	public void reloadRange(long from, long till) throws Exception
	{
		// The range is inclusive at both ends. Unsaved changes stop the reload before the list is
		// cleared, so no edits are lost. Rows are added directly rather than through addRow, so
		// only one change event fires.
		if (meter != null && meter.meterDatas() != null)
		{
			// check if data has changed: if yes, throw an exception
			if (dataHasChanged())
				throw new Exception("Es gibt ungespeicherte Änderungen. Bitte erst speichern!");
			//
			values().clear();
			for (MeterData data : meter.meterDatas()) 
			{
				long time = data.getTimeStamp();
				if (time >= from && time <= till)
					values().add(new MeterDataRow(data));
			}
			// we destroyed sorting			
			sortByDateDec();
			// fire table has changed
			fireTableDataChanged();
		}
	}
}
