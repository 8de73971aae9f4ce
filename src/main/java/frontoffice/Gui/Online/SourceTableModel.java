/*
 * Adapts a list of SourceRow objects to a seven-column Swing table: name, description and unit as
 * strings, then factor, time base, min and max as BigDecimal. The constructor loads one STORED row
 * per source of the group. createNew puts a row for a channel at the top unless a row with the
 * same channel exists. getValueAt and setValueAt map column indices to the row's getters and
 * setters, while store and dataHasChanged walk every row.
 */
package frontoffice.Gui.Online;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Database.Online.OnlineSource;
import frontoffice.Gui.System.ErrorHandler;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class SourceTableModel extends AbstractTableModel
{
	private static final long	serialVersionUID	= 7077981470142805249L;
	/**
	 * This list is created on first use by values(), so every access goes through that method.
	 */
	Vector<SourceRow>					valueList			= null;

	String[]					columnNames			= null;
	Class[]						columnTypes			= null;
	OnlineGroup					onlineGroup			= null;

	public SourceTableModel( OnlineGroup onlineGroup ) throws Exception
	{
		this.onlineGroup = onlineGroup;
		init();
	}

	public Vector<SourceRow> values()

	{
		if ( valueList == null )
			valueList = new Vector<SourceRow>();
		return valueList;
	}

	public int getRowCount()
	{
		return values().size();
	}

	public Class getColumnClass( int c )
	{
		return columnTypes[c];
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName( int column )
	{
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable( int row, int col )
	{
		// Every cell of every row is editable, and SourceTable.delOnlineSource relies on this
		// check for column 0.
		return true;
	}

	public void addRow( SourceRow row )
	{
		values().add( row );
		fireTableDataChanged();
	}

	public void removeRow( int row )
	{
		// Vector.remove(int) removes by index, and an index out of range throws.
		values().remove( row );
		fireTableDataChanged();
	}

	public SourceRow getRow( int row )

	{
		return values().get( row );
	}

	public void createNew( Channel channel )
	{
		try
		{
			SourceRow row = new SourceRow( onlineGroup, channel );
			// The duplicate check compares channels only, so a row without a channel is never
			// found and can be added more than once.
			if ( !rowExists( row ) )
			{
				// Index 0 puts the newest row at the top of the table.
				values().add( 0, row );
				fireTableDataChanged();
			}
		}
		catch ( Exception e )
		{
			ErrorHandler.getDefault().add( e );
		}
	}

	public boolean rowExists( SourceRow row )
	{
		boolean ret = false;
		SourceRow r = null;
		Iterator it = values().iterator();

		while ( it.hasNext() && !ret )
		{
			r = (SourceRow)it.next();
			if ( r.equals( row ) )
				ret = true;
		}
		return ret;
	}

	public void dataChanged()

	{
		fireTableDataChanged();
	}

	public boolean dataHasChanged()

	{
		boolean ret = false;
		SourceRow row = null;
		Iterator it = values().iterator();
		while ( it.hasNext() && !ret )
		{
			row = (SourceRow)it.next();
			if ( row.isDirty() )
				ret = true;
		}
		return ret;
	}

	protected void init() throws Exception
	{
		// The columns are set before the rows so that the column count and types are ready when
		// addRow fires its change events.
		initColumns();

		Iterator it = null;
		OnlineSource onlineSource = null;
		try
		{

			it = onlineGroup.onlineSources().iterator();
			while ( it.hasNext() )
			{
				onlineSource = (OnlineSource)it.next();
				addRow( new SourceRow( onlineSource ) );
			}
		}
		catch ( Exception exception )
		{
			// A failure while loading stops the loop, and the rows loaded so far remain.
			ErrorHandler.getDefault().add( exception );
		}
	}

	public void setValueAt( Object value, int row, int col )
	{
		// The value is cast to the column's type, and an unknown column is ignored. Each setter
		// marks the row dirty even when the value is unchanged.
		SourceRow sourceRow = values().get( row );
		switch ( col )
		{
			case 0 :
				sourceRow.setName( (String)value );
				break;
			case 1 :
				sourceRow.setDescription( (String)value );
				break;
			case 2 :
				sourceRow.setUnit( (String)value );
				break;
			case 3 :
				sourceRow.setFactor( (BigDecimal)value );
				break;
			case 4 :
				sourceRow.setTimeBase( (BigDecimal)value );
				break;
			case 5 :
				sourceRow.setMinValue( (BigDecimal)value );
				break;
			case 6 :
				sourceRow.setMaxValue( (BigDecimal)value );
				break;
		} // switch
	}

	public void store() throws Exception
	{
		SourceRow row = null;
		Iterator it = values().iterator();
		// This stops at the first row whose store throws. Earlier rows are already persisted, and
		// later ones stay dirty.
		while ( it.hasNext() )
		{
			row = (SourceRow)it.next();
			row.store();

		}
	}

	protected void initColumns()
	{
		// The index order here must match the switch cases in getValueAt and setValueAt and the
		// columns that SourceTable.actionPerformed writes.
		columnTypes = new Class[]{ String.class, String.class, String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class };
		columnNames = new String[7];
		columnNames[0] = "Name";
		columnNames[1] = "Beschreibung";
		columnNames[2] = "Unit";
		columnNames[3] = "Faktor";
		columnNames[4] = "Zeitbasis[sec.]";
		columnNames[5] = "Min";
		columnNames[6] = "Max";
	}

	public Object getValueAt( int row, int column )
	{
		SourceRow sourceRow = values().get( row );
		Object o = null;
		// An unknown column returns null.
		switch ( column )
		{
			case 0 :
				o = sourceRow.getName();
				break;
			case 1 :
				o = sourceRow.getDescription();
				break;
			case 2 :
				o = sourceRow.getUnit();
				break;
			case 3 :
				o = sourceRow.getFactor();
				break;
			case 4 :
				o = sourceRow.getTimeBase();
				break;
			case 5 :
				o = sourceRow.getMinValue();
				break;
			case 6 :
				o = sourceRow.getMaxValue();
				break;
		}
		return o;
	}

}
