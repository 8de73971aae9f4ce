/*
 * Table model for mail log entries sent within a from/till range in milliseconds. The constructor
 * sets the range to the seven days ending at the coming midnight and fetches right away. Each
 * setFromTill refetches, keeping the first 10000 entries returned. getValueAt turns each entry
 * into nine display columns.
 */
package frontoffice.Gui.Service.MailLog;

import frontoffice.Database.Common.MailLog;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class MailLogTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = -5124392588661177394L;
    ArrayList<MailLog> valueList = null;
    String[] columnNames = null;
    Class[] columnTypes = null;
    DBFactory factory = null;
    long from = 0;
    long till = 0;

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");

    public MailLogTableModel(DBFactory factory)
    {
	this.factory = factory;

	columnNames = new String[]
	{ "Time", "Target", "Subject", "Error", "Status", "TryCount", "Last try", "Message", "Source" };

	columnTypes = new Class[]
	{ Date.class, String.class, String.class, String.class, String.class, String.class, Integer.class, String.class, String.class,
		String.class };

	// Range worked example: at 14:30 on any day, till becomes 00:00 of the next day and from
	// becomes 00:00 seven days before that, which covers today and the six days before.
	Calendar c = Calendar.getInstance();
	c.setTimeInMillis(System.currentTimeMillis());
	c.set(Calendar.MILLISECOND, 0);
	c.set(Calendar.SECOND, 0);
	c.set(Calendar.MINUTE, 0);
	c.set(Calendar.HOUR_OF_DAY, 0);
	c.add(Calendar.DAY_OF_YEAR, 1);
	till = c.getTimeInMillis();
	c.add(Calendar.WEEK_OF_YEAR, -1);
	from = c.getTimeInMillis();

	init();
    }

    public void setFromTill(long from, long till)
    {
	this.from = from;
	this.till = till;
	init();
    }

    /**
     * Created on demand, so row counts and lookups work on an empty list before any successful
     * fetch.
     */
    public ArrayList<MailLog> values()
    {
	if (valueList == null)
	    valueList = new ArrayList<MailLog>();
	return valueList;
    }

    public int getRowCount()
    {
	return values().size();
    }

    public Class getColumnClass(int c)
    {
	return columnTypes[c];
    }

    public int getColumnCount()
    {
	return columnNames.length;
    }

    /**
     * Column 6 shows a formatted send time only for positive values and is empty otherwise. Column
     * 8 names the report if present, else the monitoring entry, else is empty. Null error text and
     * messages are passed through Toolbox.nvl.
     */
    public Object getValueAt(int row, int column)
    {
	Object ret = null;

	MailLog r = values().get(row);

	switch (column)
	{
	case 0:
	    ret = new Date(r.getTimeStamp());
	    break;
	case 1:
	    ret = r.getTargetAddress();
	    break;
	case 2:
	    ret = r.getSubject();
	    break;
	case 3:
	    ret = Toolbox.nvl(r.getErrorText());
	    break;
	case 4:
	    ret = r.getStatusText();
	    break;
	case 5:
	    ret = r.getTryCountMail();
	    break;
	case 6:
	    if (r.getSendTime() > 0)
		ret = DateTool.getTimeString(r.getSendTime());
	    else
		ret = "";
	    break;
	case 7:
	    ret = Toolbox.nvl(r.getMessage());
	    break;
	case 8:
	    if (r.getReport() != null)
		ret = "Report: " + Toolbox.nvl(r.getReport().getName());
	    else if (r.getMonitoring() != null)
		ret = "Überwachung: " + Toolbox.nvl(r.getMonitoring().getName());
	    else 
		ret = "";
	    break;
	}

	return ret;
    }

    public String getColumnName(int column)
    {
	return columnNames[column];
    }

    /**
     * Only the error, message and source columns accept editing, and setValueAt stores nothing, so
     * an edit is never kept in the entry.
     */
    public boolean isCellEditable(int row, int col)
    {
	if (col != 3 && col != 7 && col != 8)
	{
	    return false;
	}
	return true;
    }

    public void setValueAt(Object value, int row, int col)
    {
	fireTableDataChanged();
    }

    public void removeRow(int row)
    {
	values().remove(row);
	fireTableDataChanged();
    }

    public MailLog getRow(int row)
    {
	return values().get(row);
    }

    /**
     * On failure the exception is printed and the previous list stays as it was. The loop removes
     * entries from the end until 10000 remain, so with 10500 fetched, the last 500 are dropped.
     */
    protected void init()
    {
	try
	{
	    valueList = MailLog.getAllDesc(factory, from, till);
	    while (valueList.size() > 10000)
	    {
		valueList.remove(valueList.size() - 1);
	    }

	    fireTableDataChanged();
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    public long getFrom()
    {
	return from;
    }
    
    public long getTill()
    {
	return till;
    }

}
