/*
 * Shows a table cell's DBCalendar value as a combo box holding every calendar the factory lists,
 * with the matching calendar selected. The constructor fills the items once. Each render call then
 * finds the wrapper for the cell's value and selects its index, and the same component is reused
 * for every cell.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Common.DBCalendar;
import frontoffice.Database.DBFactory;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class DBCalendarRenderer extends   JComboBox implements   TableCellRenderer 
{
	private static final long serialVersionUID = 6547284385445532633L;
	ArrayList<DBCalendarWrapper> list = new ArrayList<DBCalendarWrapper>();
	/**
	 * Each wrapper's index is its position in both list and the combo items, so getIndex can go
	 * straight to setSelectedIndex. If dbCalendars() throws partway, the calendars added so far
	 * stay and keep consistent indices.
	 */
	public DBCalendarRenderer(DBFactory factory)
	{
		int i = 0;
		try 
		{
			DBCalendarWrapper w = null;
			for(DBCalendar dbCalendar : factory.dbCalendars())
			{
				w = new DBCalendarWrapper(i, dbCalendar);
				list.add(w);
				addItem(w);
				i++;
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		setFont(new Font("Dialog", 0, 13));
		setBorder(null);
	}
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	 {

		        if (isSelected) 
		        {
		            setForeground(table.getSelectionForeground());
		            super.setBackground(table.getSelectionBackground());
		        } else
		        {
		            setForeground(table.getForeground());
		            setBackground(table.getBackground());

		        }

		        DBCalendar dbCalendar = (DBCalendar)value;
		        int i = 0;
		        for(DBCalendarWrapper w : list)
		        {
		        	if(w.getDBCalendar().equals(dbCalendar))
		        	{
		        		i = w.getIndex();
		        		break;
		        	}
		        }
		        if(list.size() > i)
		        	setSelectedIndex(i);

		        return this;
		    }

}
