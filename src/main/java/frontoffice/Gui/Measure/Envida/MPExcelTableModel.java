/*
 * Backs a 30-row, five-column table of MPData entries (product ID, begin, end, sterilizer name,
 * sum), all shown as strings. The rows are created up front from one basic date, which can later
 * be pushed into every row. Cell reads and writes map column indexes onto the MPData getters and
 * setters. The sum column is shown with each dot replaced by a comma.
 */
package frontoffice.Gui.Measure.Envida;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class MPExcelTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = -623772601082700983L;

	/**
	 * Rows in display order; the constructor fills it with 30 entries, and it shrinks only through
	 * removeRow.
	 */
	ArrayList<MPData>			valueList	= null;
	String[]					columnNames	= null;
	Class[]						columnTypes	= null;
	/**
	 * Date handed to every row, both at construction and in setBasicDate.
	 */
	Date						basicDate	= null;

	
	public MPExcelTableModel(Date basicDate)
	{
		this.basicDate	= basicDate;
		
		valueList = new ArrayList<MPData>();
		// Thirty rows always exist from the start, so a paste can write into row indexes 0 to 29
		// without adding rows first.
		for (int i = 0; i < 30; i++)
		{
			valueList.add(new MPData(basicDate));	
		}
		
		columnNames		= new String[5];
		columnNames[0]	= "Produkt-ID";		
		columnNames[1]	= "Beginn";		
		columnNames[2]	= "Ende";		
		columnNames[3]	= "Sterilisator";		
		columnNames[4]	= "Summe";		

		// Every column reports String, so the table's String renderer and editor handle all cells.
		columnTypes		= new Class[5];
		columnTypes[0]	= String.class;
		columnTypes[1]	= String.class;
		columnTypes[2]	= String.class;
		columnTypes[3]	= String.class;
		columnTypes[4]	= String.class;
	}
	
	/**
	 * Stores the new date and passes it on to each existing row, so rows created earlier see the
	 * same date as the model.
	 */
	public void setBasicDate(Date basicDate)
	{
		this.basicDate = basicDate;
		for (MPData mpData : values())
		{
			mpData.setBasicDate(basicDate);
		}	
	}
	
	/**
	 * Creates an empty list if none exists, so callers never get null.
	 */
	public ArrayList<MPData> values()
	{
		if (valueList == null)
		{
			valueList = new ArrayList<MPData>();	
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


    public Object getValueAt(int row, int column) 
    {
    	
    	MPData data = values().get(row);
    	
    	Object ret = null;

    	switch(column)
    	{
			case 0:
				ret = data.getProductID();	
				break;
				
			case 1:
				ret = data.getFromTime();	
				break;

			case 2:
				ret = data.getTillTime();	
				break;

			case 3:
				ret = data.getMPName();	
				break;

			case 4:
				// The sum is displayed with a decimal comma, for example "12.5" becomes "12,5"; a
				// missing sum shows as an empty string rather than null.
				if (data.getValue() != null)
				{
					ret = data.getValue().replace('.',',');	
				}
				else
				{
					ret = "";
				}
				break;
    	}
        return ret;
    }
    
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col)
	{
		return true;
	}

	/**
	 * Every value is cast to String, matching the String column types. The whole table is redrawn
	 * after each edit, not just the one cell.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		MPData data = values().get(row);
		
		if (col == 0)
		{
			data.setProductID((String)value);
		}
		else if (col == 1)
		{
			data.setFromTime((String)value);
		}
		else if (col == 2)
		{
			data.setTillTime((String)value);
		}
		else if (col == 3)
		{
			data.setMPName((String)value);
		}
		else if (col == 4)
		{
			data.setValue((String)value);
		}
				
		fireTableDataChanged();		
	}	
	
	public void swap(int i, int k)
	{
		
	}
	
	public void removeRow(int row)
	{
		values().remove(row);	
		fireTableDataChanged();
	}
	
	public MPData getMPData(int row)
	{
		return values().get(row);
	}
	
	/**
	 * Linear search that returns the first row whose name equals the argument, or null when no row
	 * matches.
	 */
	public MPData getMPData(String name)
	{
		MPData ret = null;
		for (MPData t : values())
		{
			if (t.getMPName().equals(name))
			{
				ret = t;
				break;
			}
		}
		
		return ret;		
	}	
}
