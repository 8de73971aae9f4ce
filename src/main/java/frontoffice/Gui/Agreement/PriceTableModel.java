/*
 * Serves a contract's prices of one type as four table columns: valid-from date, value, name and
 * description. init loads each stored Price as a clean row and keeps the list sorted by date. Cell
 * edits go to the row setters, which mark rows dirty, and createNew appends an unsaved row. store
 * writes every row back in list order, and unsaved changes are detected from the rows' own flags.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.Price;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PriceTableModel extends AbstractTableModel 
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Agreement.Res");
	private static final long serialVersionUID = 8035258486084563420L;
	Vector<PriceRow> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	Contract contract = null;
	int priceType = 0;
	boolean isDirty = false;
	public PriceTableModel(Contract contract, int priceType) throws Exception
	{

		this.priceType = priceType;
		this.contract = contract;
		init();
	}
	public Vector<PriceRow> values()
	{
		if(valueList == null)
			valueList = new Vector<PriceRow>();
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
	public boolean isCellEditable(int row, int col) 
	{
		if(col != 4)
			return true;
		else
			return false;
	}
	public void addRow(PriceRow row)
	{
		isDirty = true;
		values().add(row);
		// Every add and every remove re-sorts the list by valid-from date, so row indices shift;
		// callers must look rows up again after these calls.
		sortByDate(valueList);

		fireTableDataChanged();
	}
	public void removeRow(int row)
	{
		isDirty = true;
		values().remove(row);
		sortByDate(valueList);

		fireTableDataChanged();
	}
	public PriceRow getRow(int row)
	{
		return values().get(row);
	}
	public void createNew(Contract contract, int priceType) 
	{
		try 
		{
			PriceRow row = new PriceRow(contract);
			row.setType(new Integer(priceType));
			Date from = null;
			// new prices start at midnight on the first of the current month
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			if(values().size() == 0)
			{
				// the first price is valid from the start of the year
				c.set(Calendar.MONTH, 0);
			}
			from = c.getTime();
			row.setValidFrom(from);
			c.setTime(from);

			// A new row has no Price, so it never equals an existing row. Each call therefore
			// appends an unsorted row at the end, even when a row with the same date already
			// exists.
			if(!rowExists(row))
			{
				values().add(row);
				fireTableDataChanged();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sorts ascending by validFrom. Every row must have a date, since compareTo is called on it
	 * without a null check.
	 */
	public void sortByDate(Vector<PriceRow> list)
	{
		Comparator<PriceRow> myComparator = new Comparator<PriceRow>()
		{
			public int compare(PriceRow o1, PriceRow o2)
			{
				int result = 0;
				Date date1 = o1.getValidFrom();
				result = o1.getValidFrom().compareTo(o2.getValidFrom());
                             return result;
			}
		};
		Collections.sort(list, myComparator);
	}
	public boolean rowExists(PriceRow row)
	{
		boolean ret = false;
		PriceRow r = null;
		Iterator it = values().iterator();
		while(it.hasNext() && ret == false)
		{
			r = (PriceRow)it.next();
			if(r.equals(row))
				ret = true;

		}
		return ret;
	}
	public void dataChanged() 
	{
		fireTableDataChanged();
	}
	/**
	 * Only row flags count here. A row taken out with removeRow leaves no dirty row behind, so a
	 * removal alone reports no change.
	 */
	public boolean dataHasChanged()
	{
		boolean ret = false;
		PriceRow row = null;
		Iterator it = values().iterator();
		while(it.hasNext() && !ret)
		{
			row = (PriceRow)it.next();
			if(row.isDirty())
				ret = true;
		}
		return ret;
		
	}

	protected void init() throws Exception
	{
	    initColumns();

		try 
		{
			// Loaded rows are STORED and clean, so dataHasChanged is false right after loading. If
			// prices() fails, the rows added so far stay.
			for(Price price : contract.prices(priceType))
			{
				addRow(new PriceRow(price)); 
				
			}
		  } 
		  catch (Exception exception) 
		  {
		  		exception.printStackTrace();
		  }
	}
	/**
	 * Columns 0 to 3 match VALID_FROM, VALUE, NAME and DESCRIPTION. The value must already be of
	 * the column's class, or the cast throws ClassCastException.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		PriceRow sourceRow = values().get(row);
		switch(col)
		{
		case 0: 
			sourceRow.setValidFrom((Date)value); 
			break;
		case 1: 
			sourceRow.setValue((BigDecimal)value); 
			break;
		case 2: 
			sourceRow.setName((String)value); 
			break;
		case 3: 
			sourceRow.setDescription((String)value); 
			break;

		}
	}
	/**
	 * A row that throws stops the loop. Earlier rows stay stored, later rows keep their changes,
	 * and the exception reaches the caller.
	 */
	public void store() throws Exception
	{
		PriceRow row = null;
		Iterator it = values().iterator();
		while(it.hasNext())
		{
			row = (PriceRow)it.next();
			row.store();
		}
		isDirty = false;
	}
    private static final int VALID_FROM = 0;
    private static final int VALUE = 1;
    private static final int NAME = 2;
    private static final int DESCRIPTION = 3;
	protected void initColumns()
	{
		columnTypes = new Class[]{Date.class, BigDecimal.class,  String.class, String.class};

		columnNames = new String[4];
		// Header texts come from the resource bundle loaded when the class is first used; a
		// missing key throws MissingResourceException.
		columnNames[VALID_FROM] =  res.getString("ab");
		columnNames[VALUE] = res.getString("preis");
		columnNames[NAME] = res.getString("name");
		columnNames[DESCRIPTION] = res.getString("beschreibung");


	}
	public Object getValueAt(int row, int column)
	{
		PriceRow sourceRow = values().get(row);
		Object o = null;
		switch(column)
		{
		case VALID_FROM: 
			o = sourceRow.getValidFrom();
			break;
		case VALUE: 
			o = sourceRow.getValue();
			break;
		case NAME: 
			o =  sourceRow.getName();
			break;
		case DESCRIPTION: 
			o =  sourceRow.getDescription();
			break;

		}
		return o;
	}
}
