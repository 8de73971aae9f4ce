/*
 * Table model over the StructureRatioValue list of one StructureRatioRel, with three columns: a
 * running number, the valid-from date and the value. init builds the column names and types and
 * loads the list, and values() reloads it on demand if it is still null. Cell edits are written to
 * the value object and stored at once, while column 0 is computed from the row index.
 */
package frontoffice.Gui.Structure.Ratio;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Database.Structure.StructureRatioValue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class RatioValueTableModel extends AbstractTableModel
{
	static ResourceBundle res =
		ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");	
	
	private static final long serialVersionUID = 6690036119055610121L;

	DBObjectList<StructureRatioValue> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;

	StructureRatioRel structureRatioRel = null;

	public RatioValueTableModel(StructureRatioRel structureRatioRel) throws Exception
	{
		this.structureRatioRel = structureRatioRel;
		
		init();
	}

	/**
	 * Loads the list only while it is null, so a failed load in init is retried on the next
	 * access; if that load fails too the method returns null.
	 */
	public DBObjectList<StructureRatioValue> values()
	{
		if(valueList == null)
		{
			try
			{
				valueList = structureRatioRel.structureRatioValues();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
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
 	
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	/**
	 * Column 0 is read-only because its number is derived from the row position.
	 */
	public boolean isCellEditable(int row, int col)
	{
		if(col > 0)
			return true;
		else
			return false;
	}
 
	public void addRow(StructureRatioValue row)
	{
		values().add(row);
		fireTableDataChanged();
	}
 
	public void removeRow(int row)
	{
		values().remove(row);
		fireTableDataChanged();
	}
	
	public StructureRatioValue getRow(int row)
	{
		return (values().get(row));
	}

	public void dataChanged()
	{
		fireTableDataChanged();
	}
	
	protected void init()
	{	
		try
		{
			initColumns();
	
			valueList = structureRatioRel.structureRatioValues();
		}catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * A Date edit is stored as epoch milliseconds and a BigDecimal edit as a double, and each is
	 * persisted with store right away; edits to column 0 are ignored.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		StructureRatioValue structureRatioValue = values().get(row);

		try
		{
			switch (col)
			{
			case 1:
				structureRatioValue.setValidFrom(((Date)value).getTime());
				structureRatioValue.store();
				break;
			case 2:
				structureRatioValue.setValue(((BigDecimal)value).doubleValue());
				structureRatioValue.store();
				break;
			}	
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	protected void initColumns()
	{
		// These types choose the Date and BigDecimal renderers and editors that RatioValueTable
		// registers.
		columnTypes =new Class[]{String.class, Date.class, BigDecimal.class};		
		
		columnNames = new String[3];
		columnNames[0] = res.getString("nr_");
		columnNames[1] = res.getString("gueltig_ab");
		columnNames[2] = res.getString("wert");
	}

	
	static int x = 0;
	
	public Object getValueAt(int row, int column)
	{		
		StructureRatioValue structureRatioValue = values().get(row);		
		Object o = null;

		switch(column)
		{
		case 0:
			// Numbering starts at one: row 0 shows "1".
			o = "" + (row+1);
			break;
		case 1:
			o = new Date(structureRatioValue.getValidFrom());
			break;
		case 2:
			// Going through String.valueOf keeps the short decimal form of the double, so 0.1
			// becomes BigDecimal 0.1 rather than the long binary expansion new BigDecimal(0.1)
			// would give.
			o = new BigDecimal(String.valueOf(structureRatioValue.getValue()));
			break;
		}

		return o;
	}
}
