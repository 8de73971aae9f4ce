/*
 * Table model over one FactorGroup's FactorData list, with three columns: entry time, valid-from
 * time and factor value. Reads turn the record's millisecond times into Date and its double value
 * into BigDecimal. Edits to columns 1 and 2 are converted back into the record, and column 0 stays
 * read-only. Changes stay in the records until store writes every row, and dataHasChanged reports
 * whether any record is dirty.
 */
package frontoffice.Gui.Factor;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.FactorData;
import frontoffice.Database.Structure.FactorGroup;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class FactorDataTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 6690536919055610121L;
	static ResourceBundle res = ResourceBundle.getBundle ("res.frontoffice.Gui.Factor.Res");
	DBObjectList<FactorData> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;

	FactorGroup factorGroup = null;

	public FactorDataTableModel (FactorGroup clearingPoint) throws Exception
	{
		factorGroup = clearingPoint;
		init ();
	}
	/**
	 * Never returns null: if loading failed and left no list, an empty one takes its place.
	 */
	public DBObjectList<FactorData> values ()
	{
		if (valueList == null)
			valueList = new DBObjectList<FactorData>();
		return valueList;
	}

	public int getRowCount ()
	{
		return values ().size ();
	}
	public Class getColumnClass (int c)
	{
		return columnTypes[c];
	}
	public int getColumnCount ()
	{
		return columnNames.length;
	}
	public String getColumnName (int column)
	{
		return columnNames[column];
	}

	public boolean isCellEditable (int row, int col)
	{
		if (col > 0)
			return true;
		return false;
	}
	public void addRow (FactorData row)
	{
		values ().add (row);
		this.fireTableDataChanged ();
	}
	public void removeRow (int row)
	{
		values ().remove (row);
		this.fireTableDataChanged ();
	}

	public FactorData getRow (int row)
	{
		return values ().get (row);
	}

	/**
	 * Has the group create a record with the current time as both entry and valid-from time. The
	 * model's list is not changed here and no event is fired.
	 */
	public void createNew ()
	{
		try
		{
			FactorData row = factorGroup.createFactorData ();
			row.setTimeStamp (System.currentTimeMillis ());
			row.setValidFrom (System.currentTimeMillis ());
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}
	}

	public void dataChanged ()
	{
		this.fireTableDataChanged ();
	}

	public boolean dataHasChanged ()
	{
		boolean ret = false;
		FactorData row = null;
		Iterator it = values ().iterator ();

		// Stops at the first dirty record.
		while (it.hasNext () && !ret)
		{
			row = (FactorData) it.next ();
			if (row.isDirty ())
				ret = true;

		}

		return ret;

	}

	protected void init () throws Exception
	{
		// Columns are set up before loading, so the column count and names exist even when loading
		// throws.
		this.initColumns ();
		try
		{
			if (factorGroup != null)
				valueList = factorGroup.factorDatas ();
			else
				valueList = new DBObjectList<FactorData>();
		}
		catch (Exception exception)
		{
			exception.printStackTrace ();
		}
	}
	@Override
	public void setValueAt (Object value, int row, int col)
	{
		FactorData sourceRow = values ().get (row);
		switch (col)
		{
		case 1:
			sourceRow.setValidFrom (((Date) value).getTime ());
			break;
		case 2:
			sourceRow.setValue (((BigDecimal) value).doubleValue ());
			break;
		}
	}
	public void store () throws Exception
	{
		FactorData row = null;
		Iterator it = values ().iterator ();
		// Stores rows in list order. An exception from one row ends the loop, and later rows are
		// not stored.
		while (it.hasNext ())
		{
			row = (FactorData) it.next ();
			row.store ();
		}
	}
	protected void initColumns ()
	{
		columnTypes = new Class[]
		{ 
				Date.class, 
				Date.class, 
				BigDecimal.class 
		};
		this.columnNames = new String[3];
		this.columnNames[0] = res.getString ("eingetragen_am");
		this.columnNames[1] = res.getString ("gueltig_ab");
		this.columnNames[2] = res.getString ("faktor");
	}
	public Object getValueAt (int row, int column)
	{
		FactorData sourceRow = values ().get (row);
		Object o = null;
		switch (column)
		{
		case 0:
			o = new Date (sourceRow.getTimeStamp ());
			break;
		case 1:
			o = new Date (sourceRow.getValidFrom ());
			break;
		case 2:
			// valueOf works from the double's shortest decimal text, so 0.1 becomes 0.1 rather
			// than its long binary expansion.
			o = BigDecimal.valueOf (sourceRow.getValue ());
			break;
		}

		return o;
	}
}
