/*
 * Table model over the TimeRange objects of a Monitoring, loaded once at construction. The columns
 * are name (read-only), active flag, and start and end hour and minute. Edits write straight into
 * the TimeRange objects and set a dirty flag. store persists through Monitoring only when that
 * flag is set. Before storing, it uses the first row to decide whether time ranges are in use at
 * all, then clears the flag. disableAll turns off editing for every column.
 */
package frontoffice.Gui.Monitoring.TimeRange;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.TimeRange;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TimeRangeTableModel extends AbstractTableModel 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Created on demand by values(); holds the objects returned by monitoring.timeRanges(), so
	 * setValueAt changes those objects directly.
	 */
	Vector<TimeRange> valueList = null;

	String[] columnNames = null;

	Class[] columnTypes = null;
	
	Monitoring monitoring = null;
	
	/**
	 * Set by any edit in columns 1 to 5 and cleared by a successful store; addRow and removeRow
	 * leave it unchanged.
	 */
	boolean isDirty = false;
	/**
	 * Once disableAll clears it, no cell can be edited, and no method here sets it back.
	 */
	boolean canEdit = true;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res"); 
	
	public TimeRangeTableModel(Monitoring monitoring) throws Exception
	{
		this.monitoring = monitoring;
		init();
	}
		
	public Vector<TimeRange> values() 
	{
		if (valueList == null)
			valueList = new Vector<TimeRange>();

		return valueList;
	}
	
	public int getRowCount() 
	{
		return values().size();
	}
	
	public void disableAll()
	{
		canEdit = false;
	}	
	

	/**
	 * Index order must match initColumns, getValueAt and setValueAt.
	 */
	public Class getColumnClass(int c) 
	{
		return columnTypes[c];
	}

	public int getColumnCount() 
	{
		return columnNames.length;
	}

	public String getColumnName(int column) 
	{
		return columnNames[column];
	}

	/**
	 * The name column is never editable; every other column follows canEdit.
	 */
	public boolean isCellEditable(int row, int col) 
	{
		if (col > 0)
			return canEdit;
		else
			return false;
	}
	
    /**
     * Fires a full data change rather than a row insert, and does not mark the model dirty.
     */
    public void addRow(TimeRange row)
    {
       	values().add(row);
       	fireTableDataChanged();
    }
    
    public void removeRow(int row)
    {
    	values().remove(row);
       	fireTableDataChanged();
    }	
    
    public TimeRange getRow(int row) 
    {
      return values().get(row);
    }
    
    public void dataChanged()
    {
    	fireTableDataChanged();
    } 
  	
	/**
	 * Columns are set up before rows are added. If reading the ranges fails, the error is printed
	 * and the rows read so far remain.
	 */
	protected void init() throws Exception 
	{
		initColumns();
		
		try
		{
			Iterator iterator = monitoring.timeRanges().iterator();

			while (iterator.hasNext()) 
			{
				TimeRange timeRange = (TimeRange)iterator.next();
				addRow(timeRange);
			}
		} 
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
	
	}

	
	/**
	 * The casts expect Boolean in column 1 and Integer in columns 2 to 5; any other type throws
	 * ClassCastException. The flag is set even when the new value equals the old one.
	 */
	public void setValueAt(Object value, int row, int col) 
	{
		TimeRange timeRange = values().get(row);
		
		switch (col) 
		{
		case 1:
			timeRange.setActive((Boolean)value);
			isDirty = true;
			break;
		case 2:
			timeRange.setFromHour((Integer)value);
			isDirty = true;
			break;
		case 3:
			timeRange.setFromMinute((Integer)value);
			isDirty = true;
			break;
		case 4:
			timeRange.setTillHour((Integer)value);
			isDirty = true;
			break;
		case 5:
			timeRange.setTillMinute((Integer)value);
			isDirty = true;
			break;
		default:
			break;				
		}
	}

	protected void initColumns() 
	{
		// Six columns; each position matches the cases in getValueAt and setValueAt.
		columnTypes = new Class[] 
        {
			java.lang.String.class,
			java.lang.Boolean.class,
			java.lang.Integer.class,
			java.lang.Integer.class,
			java.lang.Integer.class,
			java.lang.Integer.class
     	};
		columnNames= new String[6];
		columnNames[0] = res.getString("name");
		columnNames[1] = res.getString("aktiv");
		columnNames[2] = res.getString("von_std_");
		columnNames[3] = res.getString("von_min_");
		columnNames[4] = res.getString("bis_std_");
		columnNames[5] = res.getString("bis_min_");
	}

	/**
	 * An unknown column index yields null.
	 */
	public Object getValueAt(int row, int column) 
	{
		Object value = null;
		TimeRange timeRange = values().get(row);

		switch (column) 
		{
		case 0:
			value = timeRange.getName();
			break;
		case 1:
			value = timeRange.isActive();
			break;
		case 2:
			value = timeRange.getFromHour();
			break;
		case 3:
			value = timeRange.getFromMinute();
			break;
		case 4:
			value = timeRange.getTillHour();
			break;
		case 5:
			value = timeRange.getTillMinute();
			break;
		default:
			break;				
		}
		return value;
	}

	/**
	 * If the first row is active and set to 0:00–0:00, useTimeRange stays false. If it is inactive
	 * or set to, for example, 8:00–0:00, the flag becomes true. With no rows the flag stays false.
	 * If monitoring.store throws, isDirty stays true, so a later call tries again.
	 */
	public void store() throws Exception
	{
		if(isDirty)
		{
			// the time range is only used if the first entry differs from "active, 0:00 - 0:00"
			boolean useTimeRange = false;
			Iterator iterator = values().iterator();
			if(iterator.hasNext())
			{
				TimeRange tr = (TimeRange)iterator.next();
				if(!tr.isActive() || tr.getFromHour() != 0 || tr.getFromMinute() != 0 || tr.getTillHour() != 0 || tr.getTillMinute() != 0)
				{
					useTimeRange = true;
				}
			}
			monitoring.setUseTimeRange(useTimeRange);
			monitoring.store();
			isDirty = false;
		}
	}
	
	public boolean isDirty()
	{
		return isDirty;
	}
}
