/*
 * Table cell renderer that shows SQL Timestamp values in the configured date format and shows
 * empty text for null. Any other type falls back to the default rendering.
 */
package frontoffice.Gui.Tools;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 *
 * Datumsformat für SQL-Query Ergebnisse
 *
 *
 */
public class SQLDateCellRenderer extends DefaultTableCellRenderer 
{
	
	private static final long serialVersionUID = 1820456607507566108L;

	SQLDateCellRenderer() { }
	
	public SQLDateCellRenderer(String format) 
	{
		setDateFormat(new SimpleDateFormat(format));
	}
	
	/**
	 * Must be set, either here or through the String constructor, before a Timestamp is rendered.
	 */
	DateFormat dateFormat;
	public DateFormat getDateFormat() { return dateFormat; }
	public void setDateFormat(DateFormat df) { dateFormat = df; }
	
	@Override
    protected void setValue(Object value) 
	{		
		try
		{
			if (value == null) 
			{
				setText("");
			}
			else 
			{			
				Timestamp l = (Timestamp)value;
				setText(dateFormat.format(l.getTime()));
			}
		}
		catch(ClassCastException e)
		{
			
			super.setValue(value);
		}
	}
}
