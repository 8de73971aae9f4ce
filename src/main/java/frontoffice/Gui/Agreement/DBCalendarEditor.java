package frontoffice.Gui.Agreement;

import frontoffice.Database.Common.DBCalendar;
import frontoffice.Database.DBFactory;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Combo box editor for calendar cells, listing the factory's calendars like DBCalendarRenderer;
 * gives back the chosen DBCalendar.
 */
public class DBCalendarEditor extends DefaultCellEditor
{
	private static final long serialVersionUID = 2280155180431657710L;

	ArrayList<DBCalendarWrapper> list = new ArrayList<DBCalendarWrapper>();

	public DBCalendarEditor(DBFactory factory)
	{
		super(new JComboBox<DBCalendarWrapper>());
		JComboBox<DBCalendarWrapper> combo = (JComboBox<DBCalendarWrapper>) getComponent();
		try
		{
			int i = 0;
			for (DBCalendar dbCalendar : factory.dbCalendars())
			{
				DBCalendarWrapper w = new DBCalendarWrapper(i++, dbCalendar);
				list.add(w);
				combo.addItem(w);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		combo.setFont(new Font("Dialog", 0, 13));
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		JComboBox<?> combo = (JComboBox<?>) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		for (DBCalendarWrapper w : list)
		{
			if (w.getDBCalendar().equals(value))
			{
				combo.setSelectedIndex(w.getIndex());
				break;
			}
		}
		return combo;
	}

	/** null when no calendar is chosen. */
	@Override
	public Object getCellEditorValue()
	{
		Object o = ((JComboBox<?>) getComponent()).getSelectedItem();
		return o instanceof DBCalendarWrapper ? ((DBCalendarWrapper) o).getDBCalendar() : null;
	}
}
