/*
 * Read-only model of MPCacheLog entries within a from/till range, shown as a time column and a
 * text column. Each range change calls init, which fetches through MPCacheLog.getAllDesc, replaces
 * the whole list, trims it to 10000 entries and fires a refresh. The constructor computes the
 * default range and loads it at once.
 */
package frontoffice.Gui.Service.MPCacheLog;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MPCacheLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class MPCacheLogTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -5124392588661177394L;
	/**
	 * Replaced wholesale by init; values() creates an empty list only if nothing has been loaded.
	 */
	ArrayList<MPCacheLog> valueList = null;
	String columnNames[] = null;
	Class columnTypes[] = null;
	DBFactory factory = null;
	long from = 0;
	long till = 0;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");
	public MPCacheLogTableModel(DBFactory factory) {
		super();
		this.factory=factory;
		columnNames = new String[2];
		columnTypes = new Class[2];
		columnNames[0]="Time";
		columnTypes[0]=Date.class;
		columnNames[1]="Text";
		columnTypes[1]=String.class;
		// default range: the week up to the end of today
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		// If constructed at 14:30 on day D, till becomes 00:00 of D+1, and the week subtracted
		// below makes from 00:00 of D-6. Adding by DAY_OF_YEAR rolls over month and year ends.
		c.add(Calendar.DAY_OF_YEAR, 1); 
		this.till = c.getTimeInMillis();
		c.add(Calendar.WEEK_OF_YEAR, -1); 
		this.from = c.getTimeInMillis();
		init();
	}
	public void setFromTill(long from, long till) {
		this.from=from;
		this.till=till;
		init();
	}
	public ArrayList<MPCacheLog> values() {
		if(valueList==null) {
			valueList=new ArrayList<MPCacheLog>();
		}
		return valueList;
	}
	@Override
	public int getRowCount() {
		return values().size();
	}
	@Override
  public Class getColumnClass(int c) {
    return columnTypes[c];
	}
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
	@Override
  public Object getValueAt(int row, int column)  {
  	MPCacheLog r = values().get(row);
  	Object ret = null;
  	switch(column) {
  	case 0:
  		// Timestamps are held as epoch milliseconds and wrapped in a Date, so the table's Date
  		// renderer formats them.
  		ret = new Date(r.getTimeStamp());
  		break;
  	case 1:
  		ret = r.getDescription();
  		break;
  	}
  	return ret;
  }
	@Override
	public String getColumnName(int column) {
    return columnNames[column]; 
	}
	@Override
	public boolean isCellEditable(int row, int col) {
    switch(col) {
    default:
    	return false;
    }
  }
	@Override
  public void setValueAt(Object value, int row, int col)  {
    switch(col) {
     default:;
    }
		// No cell is ever changed here, yet a full refresh is still fired.
		fireTableDataChanged();
  }

  public void removeRow(int row) {
  	this.values().remove(row);
		fireTableDataChanged();
  }
  public MPCacheLog getRow(int row) {
  	return values().get(row);
  }
	protected void init() {
		try {
			// If the fetch throws, the previous list stays in place and no refresh is fired.
			this.valueList = MPCacheLog.getAllDesc(factory, from, till);
			// keep at most 10000 entries
			while(this.valueList.size()>10000) {
				this.valueList.remove(this.valueList.size()-1);
			}
			fireTableDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public long getFrom() {
		return from;
	}
	public long getTill() {
		return till;
	}
}
