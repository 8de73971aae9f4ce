/*
 * Read-only Swing table model over a list of MeterTypeMeter rows. Applying a MeterFilter replaces
 * the whole list with the factory's query result, while addRows and removeRow edit it in place.
 * Each cell is computed on demand from the row's meter, with dates and readings formatted as
 * strings. Any exception while building a cell prints a stack trace and leaves that cell null.
 */
package frontoffice.Gui.Meter.MeterTable;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Meter.MeterFilter;
import frontoffice.Database.Meter.MeterType;
import frontoffice.Database.Meter.MeterTypeMeter;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class MeterTableModel extends AbstractTableModel
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");
	private static final long serialVersionUID = -2698449245554833854L;
	DBFactory factory = null;
	ArrayList<MeterTypeMeter> valueList = null;
	String [] columnNames = null;
	MeterType meterType= null;
	Class [] columnTypes = null;

	public MeterTableModel(DBFactory factory)
	{
		super();
		try
		{
			this.factory = factory;
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		init();
	}

	public void init()
	{

		// Twelve column titles; their order must match the cases in getValueAt and the length of
		// columnTypes.
		columnNames = new String[] { res.getString("nr_"), res.getString("typ"), res.getString("name"), res.getString("zaehlernr_"), "Objekt", res.getString("ablesung_am"), "Eichdatum", res.getString("zaehlerstand"), res.getString("postleitzahl"), res.getString("ort"), res.getString("strasse"), res.getString("beschreibung"),};

		columnTypes = new Class[] { String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class,String.class};
	}

	public ArrayList<MeterTypeMeter> values()
	{
		// Created lazily, so the row count is 0 before any filter has been applied.
		if (valueList == null)
		{
			valueList = new ArrayList<MeterTypeMeter>();
		}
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

	public Object getValueAt(int row, int column)
	{
		MeterTypeMeter r = values().get(row);
		Object ret = null;
		// The last reading feeds both the reading-date column 5 and the value column 7; a null
		// reading leaves both empty.
		TimeValue t = r.getMeter().getLastValue();
		long checkDate = 0;
		try
		{
			// If this lookup fails, checkDate stays 0, which column 6 shows as an empty string.
			checkDate = r.getMeter().getNextCheckDate();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			switch (column)
			{
				case 0:
					// The running number is 1-based: model row 0 shows "1".
					ret = "" + (row + 1);
				break;
				case 1:
					ret = r.getMeterType().getName();
				break;
				case 2:
					ret = r.getMeter().getName();
				break;
				case 3:
					ret = Toolbox.nvl(r.getMeter().getMeterNumber());
				break;
				case 4:
					ret = Toolbox.nvl(r.getMeter().getObjectNo());
				break;
				case 5:
					if (t != null)
					{
						ret = DateTool.getTimeString(t.getTime());
					}
					else
					{
						ret = "";
					}
				break;
				case 6:
					if (checkDate > 0)
					{
						ret = DateTool.getTimeString(checkDate);
					}
					else
					{
						ret = "";
					}
				break;

				case 7:
					if (t != null)
					{
						ret = FOFormat.formatNumber(t.getValue());
					}
					else
					{
						ret = "";
					}
				break;
				case 8:
					ret = Toolbox.nvl(r.getMeter().getPostalCode());
				break;
				case 9:
					ret = Toolbox.nvl(r.getMeter().getCity());
				break;
				case 10:
					ret = Toolbox.nvl(r.getMeter().getStreet());
				break;
				case 11:
					ret = Toolbox.nvl(r.getMeter().getDescription());
				break;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	public void setMeterFilter(MeterFilter meterFilter)
	{
		try
		{
			// Replaces the whole list with the query result; if the query throws, the old rows
			// stay and no change event fires.
			valueList = factory.meterTypeMeters(meterFilter);
			fireTableDataChanged();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void setValueAt(Object value, int row, int col)
	{
	}

	public void addRows(ArrayList<MeterTypeMeter> list)
	{
		// Appends without checking for duplicates, so the same meter can appear twice.
		values().addAll(list);
		fireTableDataChanged();
	}

	public void removeRow(int row)
	{
		// Removes by model index; an out-of-range index throws from the list.
		values().remove(row);
		fireTableDataChanged();
	}

	public MeterTypeMeter getRow(int row)
	{
		return values().get(row);
	}
}
