/*
 * Pairs a DBCalendar with its position in the renderer's item list; toString gives the calendar
 * name the combo box displays.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Common.DBCalendar;

public class DBCalendarWrapper 
{
	DBCalendar dbCalendar = null;
	int index = 0;
	public DBCalendarWrapper(int index, DBCalendar dbCalendar)
	{
		this.index = index;
		this.dbCalendar = dbCalendar;
	}
	public int getIndex() 	{return index;}
	public DBCalendar getDBCalendar() 	{return dbCalendar;}
	public String toString()
	{
		return dbCalendar.getName();
	}
}
