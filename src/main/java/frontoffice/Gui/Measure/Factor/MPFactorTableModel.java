/*
 * Table model over the factor list of one MeasurePos. It has three columns: valid-from date,
 * factor value, and entry timestamp. Only the first two can be edited. Each edit updates the
 * timestamp and stores that factor at once. store saves every factor in list order.
 */
package frontoffice.Gui.Measure.Factor;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MPFactor;
import frontoffice.Database.Measure.MeasurePos;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class MPFactorTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 6690536919055610121L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Factor.Res");	
	
	/**
	 * Taken from the position's mpFactors() in init; it is empty when there is no position.
	 */
	DBObjectList<MPFactor>		valueList	= null;
	String[]					columnNames	= null;
	Class[]						columnTypes	= null;
	MeasurePos					measurePos	= null;

	public MPFactorTableModel(MeasurePos measurePos) throws Exception
	{
		this.measurePos = measurePos;
		init();
	}

	/**
	 * Falls back to an empty list, for example when mpFactors() threw during init.
	 */
	public DBObjectList<MPFactor> values()
	{
		if (valueList == null)
		{
			valueList = new DBObjectList<MPFactor>();
		}

		return valueList;
	}

	public int getRowCount()
	{
		return values().size();

	}

	public Class getColumnClass(int column)
	{
		return columnTypes[column];
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    public boolean isCellEditable(int row, int col)
    {
        // only the valid-from date and the factor can be edited
        if (col < 2)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

	public void addRow(MPFactor row)
	{
		values().add(row);
		fireTableDataChanged();
	}

	public void removeRow(int row)
	{
		values().remove(row);
		fireTableDataChanged();
	}

	public MPFactor getRow(int row)
	{
		return values().get(row);
	}

	/**
	 * Creates a factor for the position, with timestamp and valid-from both set to the current
	 * time. Errors are only printed.
	 */
	public void createNew()
	{
		try
		{
			MPFactor row = measurePos.createMPFactor();
			row.setTimeStamp(System.currentTimeMillis());
			row.setValidFrom(System.currentTimeMillis());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void dataChanged()
	{
            fireTableDataChanged();
	}

	/**
	 * Stops at the first dirty factor.
	 */
	public boolean dataHasChanged()
	{
		boolean ret = false;

		MPFactor row	   = null;
		Iterator it		   = values().iterator();

		while(it.hasNext() && !ret)
		{
			row = (MPFactor)it.next();

			if (row.isDirty())
			{
				ret = true;
			}
		}

		return ret;

	}

	/**
	 * Columns are set up before the list, so the column arrays exist even if loading the factors
	 * fails. In that case the error is printed and values() later supplies an empty list.
	 */
	protected void init() throws Exception
	{
		initColumns();

		try
		{
			if (measurePos != null)
			{
				valueList = measurePos.mpFactors();
			}
			else
			{
				valueList = new DBObjectList<MPFactor>();
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

    /**
     * The value's class follows getColumnClass, Date for column 0 and BigDecimal for column 1. The
     * factor is stored immediately, and store errors are printed. Column 2, the timestamp, is
     * never written here.
     */
    public void setValueAt(Object value, int row, int col)
    {
		MPFactor sourceRow = values().get(row);

        switch(col)
        {
            case 0:
                sourceRow.setValidFrom(((Date) value).getTime());
                sourceRow.setTimeStamp(System.currentTimeMillis());

				try
				{
					sourceRow.store();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
                break;

            case 1:
                sourceRow.setValue(((BigDecimal) value).doubleValue());
                sourceRow.setTimeStamp(System.currentTimeMillis());

                try
                {
                    sourceRow.store();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

	/**
	 * Stores each factor in order; the first failure stops the loop and is passed on, leaving
	 * later factors unstored.
	 */
	public void store() throws Exception
	{
		MPFactor row	   = null;
		Iterator it		   = values().iterator();

		while(it.hasNext())
		{
			row = (MPFactor)it.next();
			row.store();
		}
	}
	protected void initColumns()
	{
		columnTypes = new Class[3];
		columnTypes[0] = Date.class;
		columnTypes[1] = BigDecimal.class;
		columnTypes[2] = Date.class;

		columnNames = new String[3];
		columnNames[0] = res.getString("gueltig_ab");
		columnNames[1] = res.getString("faktor");
		columnNames[2] = res.getString("eingetragen_am");
	}
	
	
    /**
     * Turns the stored numbers into the column types: dates from the stored long values and the
     * factor via BigDecimal.valueOf. For example, 1.5 shows as 1.5 before the renderer pads it to
     * four decimals.
     */
    public Object getValueAt(int row, int column)
    {

        MPFactor sourceRow = values().get(row);
        Object value       = null;

        switch (column)
        {
            case 0:
                value = new Date(sourceRow.getValidFrom());
                break;

            case 1:
                value = BigDecimal.valueOf(sourceRow.getValue());
                break;

            case 2:
                value = new Date(sourceRow.getTimeStamp());
                break;
        }
        return value;
    }

}
