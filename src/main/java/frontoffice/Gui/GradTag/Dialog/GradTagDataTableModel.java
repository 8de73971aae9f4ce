/*
 * Read-only table model for the data rows of one GradTag: a month label followed by eight double
 * figures per row. The list comes from gradTag.gradTagDatas() at construction and again on each
 * reload(), which notifies the table. values() substitutes an empty list, so a failed load gives
 * zero rows.
 */
package frontoffice.Gui.GradTag.Dialog;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Structure.GradTagData;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class GradTagDataTableModel extends AbstractTableModel
{

	private static final long serialVersionUID = -2698449245554833854L;
	DBFactory factory = null;
	ArrayList<GradTagData> valueList = null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.GradTag.Res");

	String columnNames[] = null;
	Class<?> columnTypes[] = null;
	GradTag gradTag = null;
	public GradTagDataTableModel(GradTag gradTag)
	{
		// If loading fails, for example on a null gradTag, the exception is printed and the model
		// stays empty.
		try
		{
			this.gradTag = gradTag;
			factory = gradTag.getDBFactory();
			valueList = gradTag.gradTagDatas();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Called outside the try so the column arrays exist even when loading failed;
		// getColumnCount and getColumnName depend on them.
		init();
	}

	public void init()
	{
		// The nine names and nine types must stay in the same order as the cases in getValueAt.
		columnNames = new String[]
		{
				res.getString("datum"),
				res.getString("gradtagzahl"),
				res.getString("heiztage"),
				res.getString("temp_aussen"),
				res.getString("temp_heiztage"),
				res.getString("gradtagzahl_avg"),
				res.getString("heiztage_avg"),
				res.getString("temp_aussen_avg"),
				res.getString("temp_heiztage_avg")
		};
		// The Double type makes GradTagDataTable use its Double renderer for columns 1 to 8.
		columnTypes = new Class[]
		{ String.class, Double.class, Double.class, Double.class, Double.class, 
			Double.class, Double.class, Double.class, Double.class};
	}

	public void reload()
	{
		try
		{
			valueList = gradTag.gradTagDatas();
			fireTableDataChanged();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Never returns null, so row counts and lookups work before or after a failed load.
	 */
	public ArrayList<GradTagData> values()
	{
		if (valueList == null)
		{
			valueList = new ArrayList<GradTagData>();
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
		GradTagData r = values().get(row);
		Object ret = null;
		try
		{
			// A column outside 0 to 8, or an exception from a getter, makes the cell value null.
			switch (column)
			{
			case 0:
				ret = getTimeMonth(r.getTimeStamp());
				break;
			case 1:
				ret = r.getGradtagzahl();
				break;
			case 2:
				ret = r.getHeizgradtage();
				break;
			case 3:
				ret = r.getTemperatur();
				break;
			case 4:
				ret = r.getTemperaturHeiztage();
				break;
			case 5:
				ret = r.getGradtagzahlAVG();
				break;
			case 6:
				ret = r.getHeizgradtageAVG();
				break;
			case 7:
				ret = r.getTemperaturAVG();
				break;
			case 8:
				ret = r.getTemperaturHeiztageAVG();
				break;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reused by every getTimeMonth call; each call overwrites its time.
	 */
	Calendar calendar = null;
	/**
	 * Moves the timestamp back one month before formatting, for example a time in April is shown
	 * with the year and the name of March; this reverses the one-month forward shift that
	 * GradTagValue.init applies.
	 */
	public String getTimeMonth(long time)
	{
		if (calendar == null)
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
		// No cell is editable, which is why setValueAt does nothing.
		return false;
	}

	public void setValueAt(Object value, int row, int col)
	{
	}

	/**
	 * Changes only the in-memory list; the next reload() replaces it with the GradTag's stored
	 * data.
	 */
	public void addRows(ArrayList<GradTagData> list)
	{
		values().addAll(list);
		fireTableDataChanged();
	}

	public void removeRow(int row)
	{
		values().remove(row);
		fireTableDataChanged();
	}

	public GradTagData getRow(int row)
	{
		return values().get(row);
	}

	public GradTag getGradTag()
	{
		return gradTag;
	}

	public void setGradTag(GradTag gradTag)
	{
		this.gradTag = gradTag;
	}

}
