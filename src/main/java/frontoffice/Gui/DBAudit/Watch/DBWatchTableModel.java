/*
 * Read-only table model over the list that DBWatch.getAll returns, with one row per entry showing
 * name, description, call count, total time and average time. The constructor fixes the five
 * column names and types and then loads the list. reload loads the list again and fires a full
 * data change so that the table redraws.
 */
package frontoffice.Gui.DBAudit.Watch;

import frontoffice.Database.DBActivity.DBWatch;
import frontoffice.Database.DBFactory;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class DBWatchTableModel extends AbstractTableModel
{

	private static final long serialVersionUID = 1866363970139214986L;
	ArrayList<DBWatch> valueList=null;
	
	String[] columnNames=null;
	Class[]  columnTypes=null;
	DBFactory factory=null;
	
	public DBWatchTableModel(DBFactory factory) throws Exception
	{
		this.factory=factory;
		initColumn();
		init();
	}

	protected void initColumn()
	{
		columnNames  = new String[] {"Name", "Invoked by", "Count","Time used [ms]", "AVG [ms]"}; 
		// Count and Time used are declared Long and AVG Double, so JTable uses its number
		// renderers for them; getValueAt returns values that match by index.
		columnTypes  = new Class[]  {String.class, String.class, Long.class, Long.class, Double.class}; 
	}

	
	public ArrayList<DBWatch> values()
	{
		// Never returns null: if getAll failed before any load, an empty list is created and the
		// table shows zero rows.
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
		
		DBWatch r = values().get(row);
		Object ret = "";
		
		
		switch (column)
		{
			case 0:	
				ret = r.getName(); 
				break;
			case 1:	
				ret = r.getDescription(); 
				break;
			case 2:	
				ret = r.getCounter(); 
				break;	
			case 3:	
				ret = r.getTimeUsed(); 
				break;	
			case 4:	
				ret = r.getTimeAVG(); 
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
	public DBWatch getRow(int row)
	{
		return values().get(row);
	}
	
	
	///-------- init values ------------
	protected void init()
	{
		try
		{
			// The returned list becomes the rows; on failure the previous rows stay and only the
			// stack trace is printed.
			valueList = DBWatch.getAll(factory);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	public void reload()
	{
		this.init();
		// Fired only after the list is replaced; when called through the dialog's reload, this
		// runs on the event thread.
		fireTableDataChanged();
	}
}
