/*
 * Read-only table model over a snapshot list of the factory's pooled DBConnection objects, with
 * one row per connection showing status text, remark, last-use time and time used. The constructor
 * fixes the four column names and types and then takes the snapshot. reload takes a new snapshot
 * and fires a full data change so that the view redraws. The factory must be a Factory, because
 * init casts it to reach poolConnections.
 */
package frontoffice.Gui.DBAudit.Pool;

import frontoffice.Database.DBConnection;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Factory;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class DBPoolTableModel extends AbstractTableModel
{

	private static final long serialVersionUID = 1866363970139214986L;
	ArrayList<DBConnection> valueList=null;
	
	String[] columnNames=null;
	/**
	 * Matches columnNames by index; getColumnClass returns these classes so JTable picks the Date
	 * renderer for Start and number handling for Time used.
	 */
	Class[]  columnTypes=null;
	DBFactory factory=null;
	
	public DBPoolTableModel(DBFactory factory) throws Exception
	{
		this.factory=factory;
		initColumn();
		init();
	}

	protected void initColumn()
	{
		columnNames  = new String[] {"Status", "Invoked by", "Start","Time used [ms]"}; 
		columnTypes  = new Class[]  {String.class, String.class, Date.class, Long.class}; 
	}

	
	/**
	 * Never returns null: if no snapshot was ever taken, an empty list is created, so the table
	 * shows zero rows.
	 */
	public ArrayList<DBConnection> values()
	{
		if (valueList == null)valueList = new ArrayList<>();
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
		
		// row is an index from JTable and must be below getRowCount, or get throws.
		DBConnection r = values().get(row);
		Object ret = "";
		
		
		switch (column)
		{
			case 0:	
				ret = r.getStatusText(); 
				break;
			case 1:	
				ret = r.getRemark(); 
				break;
			case 2:	
				// getLastUse is taken as epoch milliseconds and wrapped in a Date so the table's
				// Date renderer formats it.
				ret = new Date(r.getLastUse()); 
				break;	
			case 3:	
				ret = r.getTimeUsed(); 
				break;	
		}
		return ret;
	}

	
	public void setValueAt(Object value, int row, int col)
	{
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}
	
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	///------- auxiliary methods ----------------------------------
	public DBConnection getRow(int row)
	{
		return values().get(row);
	}
	
	
	///-------- init values ------------
	protected void init()
	{
		try
		{
			// The pool is copied into a new list, so later pool changes do not shift rows under
			// the view until the next reload; on failure the old list stays and the error is only
			// printed.
			valueList = new ArrayList<>(((Factory)factory).poolConnections());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	public void reload()
	{
		this.init();
		// Fired only after the new list is in place, so the view re-reads row counts and cells
		// from the new snapshot.
		fireTableDataChanged();
	}
}
