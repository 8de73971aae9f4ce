/*
 * Keeps the list of TariffTimeRow objects for one tariff and day type and maps each row onto
 * columns: from, till, name, description, and type at index 4. init loads the tariff's stored
 * times for that day type, adding each one so the list stays sorted by start time. createNew
 * appends a fresh row that starts where the last row ends and runs to the next midnight. store()
 * lets each row save itself, and dataHasChanged reports whether any row is dirty.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.Agreement.TariffTime;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;


public class TariffTimeTableModel extends AbstractTableModel{

    static ResourceBundle res = ResourceBundle.getBundle( "res.frontoffice.Gui.Agreement.Res" );

	private static final long serialVersionUID = 8052465135610082424L;

	Vector<TariffTimeRow> valueList = null;
	String[] columnNames = null;

	Class[] columnTypes = null;

	Tariff	tariff = null;
	int		dayType= 0;
	
	public TariffTimeTableModel( Tariff tariff, int dayType ) throws Exception{
		this.dayType= dayType;
		this.tariff = tariff;
		init();
	}

	public Vector<TariffTimeRow> values(){
		// Created on first use, so row methods work before init has added anything.
		if ( valueList == null ){
			valueList = new Vector<TariffTimeRow>();
		}
		return valueList;
	}

	public int getRowCount(){
		return values().size();
	}

	public Class getColumnClass( int columnIndex ){

		return columnTypes[columnIndex];
	}

	public int getColumnCount(){

		return columnNames.length;
	}

	public String getColumnName( int column ){

		return columnNames[column];
	}

	public boolean isCellEditable( int row, int col )
	{
		// Column 4 (type) is read-only; every other column can be edited.
		if( col != 4 )
			{return true;}
		else
			{return false;}

	}

	public void addRow( TariffTimeRow row ){

		values().add( row );
		// Sorting after each add keeps rows in start-time order; createNew appends without
		// sorting.
		sortByDate(values());
		fireTableDataChanged();
	}

	public void removeRow( int row ){
		values().remove( row );
		sortByDate(valueList);
		fireTableDataChanged();
	}

	 public TariffTimeRow getRow( int row ){
		return values().get( row );
	 }

	public void createNew( Tariff tariff, int dayType, int type )
    {
        try
        {
            TariffTimeRow row = new TariffTimeRow( tariff );


            // TYPE_HT rows are named "HT"; every other type gets "NT".
            if ( type == TariffTime.TYPE_HT )
                row.setName( "HT" );
            else
                row.setName( "NT" );


            Date from = null;
            Date till = null;

            // Jan 1, 2000 at 00:00:00 is the start used when the list is empty.
            Calendar c = Calendar.getInstance( );
            c.set( Calendar.MONTH, 0 );
            c.set( Calendar.DATE, 1 );
            c.set( Calendar.SECOND, 0 );
            c.set( Calendar.MINUTE, 0 );
            c.set( Calendar.HOUR_OF_DAY, 0 );
            c.set( Calendar.YEAR, 2000);

            if( values().size() > 0 )
            {
                // The new window starts at the last row's end. If that row ends at 12:00, from is
                // 12:00, and till becomes 00:00 of the next day, so the row covers 12:00 to 24:00.
                TariffTimeRow r = values().get( values().size()-1 );
                from = new Date( r.getTillTime().getTime() );
            }
            else
            {
                from = c.getTime();
            }

            row.setFromTime( from );


            c.setTime( from );
            c.set( Calendar.YEAR, 2000);
            // Adding a day and clearing the time gives the next midnight, and setTillTime keeps a
            // midnight end on day 2.
            c.add( Calendar.DATE, 1  );
            c.set( Calendar.SECOND, 0 );
            c.set( Calendar.MINUTE, 0 );
            c.set( Calendar.HOUR_OF_DAY, 0 );
            till = c.getTime();
            row.setTillTime( till );
            row.setDayType( new Integer( dayType ) );
            row.setType( new Integer( type ) );

            // The new row has no TariffTime yet, so equals never matches it, and it is always
            // appended.
            if( !rowExists( row ) )
            {
                values().add( row );
                fireTableDataChanged();
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

    }

    public void sortByDate( Vector<TariffTimeRow> list )
    {

        Comparator<TariffTimeRow> myComparator = new Comparator<TariffTimeRow>()
        {
            public int compare( TariffTimeRow o1, TariffTimeRow o2 )
            {
            	// Start values lie in 0..86340, so the subtraction cannot overflow.
            	// Collections.sort is stable, so rows with the same start keep their order.
            	int result = 0;
                int d1 = o1.getSecFrom();
                int d2 = o2.getSecFrom();
            	result = d1 - d2;
            	return result;
            }
        };
        Collections.sort( list, myComparator );
    }

	public boolean rowExists( TariffTimeRow row ) {
		boolean ret = false;
		Iterator it = values().iterator();
		TariffTimeRow r = null;
		while( it.hasNext() && !ret ){
			r = (TariffTimeRow) it.next();
				if( r.equals( row ) )
					ret = true;
		}
		return ret;
	}

	 public void dataChanged() {
		fireTableDataChanged();
	 }

	public boolean dataHasChanged() {
		boolean ret = false;
		TariffTimeRow row = null;
		Iterator it = values().iterator();
		// Stops at the first dirty row.
		while( it.hasNext() && !ret ) {
			row = (TariffTimeRow) it.next();
			if ( row.isDirty() ) {
				ret = true;
			}
		}
		return ret;
	}

	protected void init() throws Exception{
		initColumns();

				Iterator it = null;
				TariffTime tariffTime = null;

				// A failing tariffTimes call, including a null tariff, is only printed, and the
				// model keeps whatever rows were added before the failure.
				try{

					it = tariff.tariffTimes( dayType ).iterator();

					while ( it.hasNext() ){
						tariffTime = (TariffTime)it.next();
						addRow( new TariffTimeRow( tariffTime ) );
					}

				}catch( Exception ex ){
				   ex.printStackTrace();
				}

	}

	public void setValueAt( Object value, int row, int col ){

		TariffTimeRow sourceRow = values().get( row );

		// The column order matches getValueAt. The casts expect Date values in columns 0 and 1 and
		// String values in columns 2 and 3.
		switch( col ){
			case 0:
				sourceRow.setFromTime( (Date)value );
				break;
			case 1:
				sourceRow.setTillTime( (Date) value );
				break;
			case 2:
				sourceRow.setName( (String)value );
				break;
			case 3:
				sourceRow.setDescription( (String)value );
				break;
			case 4:
				sourceRow.setType( (Integer)value );
				break;
		  }

    }

	public void store()  throws Exception{
		TariffTimeRow row = null;

		Iterator it = values().iterator();
        // Rows that are clean or already STORED are skipped inside row.store(). The first
        // exception stops the loop, and rows saved before it stay STORED.
        while( it.hasNext() ){
        	row = (TariffTimeRow)it.next();
			row.store();
        }
	}

	 protected void initColumns(){
		int i = 0;
		// Column 0 and 1 being Date makes the table use its HH:mm renderer and editor for them.
		this.columnTypes = new Class[]{Date.class, Date.class, String.class, String.class, String.class};

		columnNames = new String[4];

		columnNames[i++] = res.getString( "von" );
		columnNames[i++] = res.getString( "bis" );		
		columnNames[i++] = res.getString( "name" );
		columnNames[i++] = res.getString( "beschreibung" );

	}

	public Object getValueAt( int row, int column ){

	    TariffTimeRow sourceRow = values().get( row );

		Object o = null;
		switch( column ){
			case 0:
				o = sourceRow.getFromTime();
				break;
			case 1:
				o = sourceRow.getTillTime();
				break;
			case 2:
				o = sourceRow.getName();
				break;
			case 3:
				o = sourceRow.getDescription();
				break;
			case 4:
				o = sourceRow.getType();
				break;
		}
		return o;

	}

}
