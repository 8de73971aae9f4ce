/*
 * Swing table model that lists stored messages within a time window, one row per message with
 * eight fixed columns. The constructor sets a default window and loads rows through init, which
 * setFromTill and search call again after changing the window or the search text. Each load
 * replaces the whole row list and fires a full table change. Rows are always read through
 * values(), which substitutes an empty list when nothing has been loaded.
 */
package frontoffice.Gui.Service.Message;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Message.DBMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class MessageTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = -5124392588661177394L;
	/**
	 * Current rows; stays null until a load succeeds, so read it through values() rather than
	 * directly.
	 */
	ArrayList<frontoffice.Database.Message.DBMessage> valueList = null;
	String columnNames[] = null;
	@SuppressWarnings("rawtypes")
	Class columnTypes[] = null;
	DBFactory factory = null;
	long from = 0;
	long till = 0;
	static ResourceBundle res = ResourceBundle
	.getBundle("res.frontoffice.Gui.Service.Res");

	public MessageTableModel(DBFactory factory)
	{
		this.factory = factory;
		columnNames = new String[] {"Time", "Device", "Address", "Source", 
				"Target", "Subject", "Text", "Status"};
		columnTypes = new Class[] {Date.class, String.class, String.class, 
				String.class, String.class, String.class, 
				String.class, String.class};

		// Default window runs from midnight seven days ago up to the next midnight: at 15:30 on a
		// Wednesday, till becomes Thursday 00:00 and from the previous Thursday 00:00, so today
		// and the six days before are covered.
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

	public ArrayList<frontoffice.Database.Message.DBMessage> values()
	{
		if (valueList == null)
			valueList = new ArrayList<frontoffice.Database.Message.DBMessage>();
		return valueList;
	}

	@Override
	public int getRowCount()
	{
		return values().size();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getColumnClass(int c)
	{
		return columnTypes[c];
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		Object ret = null;
		frontoffice.Database.Message.DBMessage r = values()
				.get(row);
		switch (column)
		{
		case 0: // Time
			ret = new Date(r.getTimeStamp());
			break;
		case 1: // Device
			if (r.getDevice() != null)
				ret = r.getDevice().getName();
			else
				ret = "";
			break;
		case 2: // Address
			try 
			{
				if (r.getDevice() != null)
					ret = r.getDevice().getDeviceConnection();
				else
					ret = "";
			}
			catch (Exception e) {e.printStackTrace();}
			break;
		case 3: // Source
			ret = r.getSource();
			break;
		case 4: // Target
			ret = r.getTarget();
			break;
		case 5: // Subject
			ret = r.getSubject();
			break;
		case 6: // Text
			ret = r.getMessage();
			break;
		case 7: // Status
			ret = r.getStatusText();
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		if (row == 4)
			return true;
		else 
			return false;
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
		this.fireTableDataChanged();
	}

	public void removeRow(int row)
	{
		values().remove(row);
		this.fireTableDataChanged();
	}

	public frontoffice.Database.Message.DBMessage getRow(int row)
	{
		return values().get(row);
	}

	protected void init()
	{
		try 
		{
			// Only text of two or more characters filters the query; empty or one-character text
			// loads the unfiltered window. Stars become percent signs in the stored field itself,
			// so later reloads reuse the converted text.
			if (text.length() > 1)
			{
				text = text.replace("*","%");
				valueList = DBMessage.getAllDesc(factory, from, till, text);
			}
			else
				valueList = DBMessage.getAllDesc(factory, from, till);

			// Caps the table at 10000 rows by dropping entries from the end of the returned list.
			while (valueList.size() > 10000)
				valueList.remove(valueList.size()-1);
			this.fireTableDataChanged();
		}
		catch (Exception e) {e.printStackTrace();}
	}

	public long getFrom()
	{
		return from;
	}

	public long getTill()
	{
		return till;
	}

	String text = "";
	public void search(String text)
	{
		this.text = text;
		try {init();}
		catch (Exception e) {e.printStackTrace();}
	}
}
