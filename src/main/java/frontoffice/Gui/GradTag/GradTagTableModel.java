/*
 * Table model listing every GradTag from the DBFactory, in six columns: running number, postal
 * code, city, first and last data month, and data source. reload() fetches the list again and
 * notifies the table. Only postal code and city are editable; an edit rebuilds the GradTag's name
 * from both and stores the GradTag when it reports itself dirty. values() substitutes an empty
 * list, so a failed load gives zero rows.
 */
package frontoffice.Gui.GradTag;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class GradTagTableModel extends AbstractTableModel
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.GradTag.Res");

	private static final long serialVersionUID = -2698449245554833854L;

	DBFactory factory = null;
	ArrayList<GradTag> valueList = null;

	String columnNames[] = null;
	Class<?> columnTypes[] = null;

	/**
	 * A failure in factory.gradTags() is printed and leaves the model empty; init() still defines
	 * the columns.
	 */
	public GradTagTableModel(DBFactory factory)
	{
		try
		{
			this.factory = factory;
			valueList = factory.gradTags();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		init();
	}

	public void init()
	{
		// Six names matching six types; the last name is a fixed string rather than a bundle
		// entry.
		columnNames = new String[]
		{ res.getString("nr_"),res.getString("plz"),res.getString("ort"), res.getString("von"),
				res.getString("bis"), "Source"};
		columnTypes = new Class[]
		{ String.class, Integer.class, String.class, String.class, String.class, String.class,
				};
	}

	public void reload()
	{
		try
		{
			valueList = factory.gradTags();
			fireTableDataChanged();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}		
	}
	public ArrayList<GradTag> values()
	{
		if (valueList == null)
		{
			valueList = new ArrayList<GradTag>();
		}
		return valueList;
	}

	@Override
	public int getRowCount()
	{
		return values().size();
	}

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
		GradTag r = values().get(row);
		Object ret = null;
		try
		{
			switch (column)
			{
			case 0:
				// A 1-based running number: row 0 shows "1"; it follows the row position, not any
				// stored id.
				ret = ""+(row+1);
				break;
			case 1:
				ret = r.getPostalCode();
				break;
			case 2:
				ret = Toolbox.nvl(r.getCity());
				break;
			case 3:
				// Both month columns pass through getTimeMonth, so they show the month before the
				// stored timestamp.
				ret = getTimeMonth(r.getDataFrom());
				break;
			case 4:
				ret = getTimeMonth(r.getDataTill());
				break;
			case 5:
				// A GradTag with a channel shows its device name, a slash and the channel name;
				// one without a channel shows "Import".
				if( r.getChannel() != null)
					ret = r.getChannel().getDevice().getName() +"/"+ r.getChannel().getName();
				else
					ret = "Import";
				break;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	Calendar calendar = null;
	/**
	 * Same one-month backward shift as the data-row model; the Calendar is shared between calls
	 * and overwritten each time.
	 */
	public String getTimeMonth(long time)
	{
		if( calendar == null)
			calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.add(Calendar.MONTH, -1);
		return DateTool.getTimeString("yyyy MMMMM", calendar.getTime());
	}
	
	@Override
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		// Only columns 1 and 2, postal code and city, accept edits.
		if (col == 0)
		{
			return false;
		} else if (col == 1)
		{
			return true;
		} else if (col == 2)
		{
			return true;
		}
		return false;
	}

	public void setValueAt(Object value, int row, int col)
	{
		GradTag r = values().get(row);
		if (col == 1)
		{
			// The Integer column type makes the editor supply an Integer; the name is rebuilt, for
			// example postal code 12345 and city Berlin give "12345 - Berlin".
			r.setPostalCode( (Integer) value);
			r.setName( r.getPostalCode() + " - " + Toolbox.nvl(r.getCity()));
			try
			{
				// Stored only when the GradTag reports changes; a failed store is printed, and the
				// in-memory values stay changed.
				if( r.isDirty())
					r.store();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (col == 2)
		{
			r.setCity( (String) value);
			r.setName( r.getPostalCode() + " - " + Toolbox.nvl(r.getCity()));
			try
			{
				if( r.isDirty())
					r.store();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Changes only the in-memory list; the next reload() replaces it from the factory.
	 */
	public void addRows(ArrayList<GradTag> list)
	{
		values().addAll(list);
		fireTableDataChanged();		
	}
	
	public void removeRow( int row)
	{
		values().remove(row);
		fireTableDataChanged();
	}
	
	public GradTag getRow( int row )
	{
		return values().get(row);
	}

}
