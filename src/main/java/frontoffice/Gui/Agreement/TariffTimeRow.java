/*
 * Holds an editable copy of one tariff time window (name, description, from and till time, type,
 * day type) for a table row, and writes it back to a TariffTime when stored. One constructor
 * starts a new row from a Tariff, copying its name and description and marking it INSERT. The
 * other loads an existing TariffTime and marks it STORED. Each setter calls setDirty, which turns
 * a STORED row into UPDATE, and store() saves dirty unsaved rows and returns them to STORED.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.Agreement.TariffTime;

import java.util.Calendar;
import java.util.Date;


public final class TariffTimeRow
{

	/**
	 * Row states: INSERT is a row with no saved TariffTime yet, UPDATE is a saved row edited
	 * since, and STORED matches the database.
	 */
	public final static int INSERT = 1;
	public final static int UPDATE = 2;
	public final static int STORED = 3;

	Tariff tariff = null;

	String name = null;
	String description = null;
	Date fromTime = null;
	Date tillTime = null;
	Integer type = null;
	Integer dayType = null;

	/**
	 * Null until the row is loaded from, or first stored to, the database.
	 */
	TariffTime tariffTime = null;

	/**
	 * Starts at 0 only until a constructor sets it.
	 */
	int status = 0;
	boolean isDirty = false;

	public TariffTimeRow( Tariff tariff )
	{

		this.tariff = tariff;

		if( tariff != null )
		{
			try
			{
				this.name = tariff.getName();
				this.description = tariff.getDescription();
			}
			catch( Exception e )
			{
				e.printStackTrace(  );
			}
		}
		setDirty();
		status = TariffTimeRow.INSERT;
	}
	
	public TariffTimeRow( TariffTime tariffTime )
	{
		this.tariffTime = tariffTime;

		try
		{
			this.tariff = tariffTime.getTariff();
			this.name = tariffTime.getName();
			this.description = tariffTime.getDescription();
			this.fromTime = new Date( tariffTime.getFromTime() );
			this.tillTime = new Date( tariffTime.getTillTime() );
			this.type = new Integer( tariffTime.getType() );
			this.dayType = new Integer ( tariffTime.getDayType() );
		}
		catch( Exception e )
		{
			e.printStackTrace(  );
		}
		status = TariffTimeRow.STORED;
	}

	public TariffTime getTariffTime(){
		return tariffTime;
	}

	public Tariff getTariff(){
		return tariff;
	}
	
	public Date getFromTime(){
		return fromTime;
	}

	public void setFromTime( Date time ){
		Calendar c = Calendar.getInstance();
		c.setTime( time );
		// Year 2000 and day 1 are pinned, so values are compared by time of day, as getSecFrom and
		// the model's sort do; the month is kept from the input.
		c.set( Calendar.YEAR, 2000 );
		c.set( Calendar.DATE, 1 );
		this.fromTime = c.getTime();
		setDirty();
	}

	public Date getTillTime(){
		return tillTime;
	}

	public void setTillTime( Date time ){
		Calendar c = Calendar.getInstance();
		c.setTime(time);
		c.set( Calendar.YEAR, 2000);
    	// An end in hour 0 means midnight at the end of the day, so it moves to day 2 and lies
    	// after any start on day 1; 22:00 till 00:00 becomes day 1 22:00 to day 2 00:00.
    	if ( c.get( Calendar.HOUR_OF_DAY ) == 0 ) {
	      	c.set( Calendar.DAY_OF_MONTH, 2 );
	    }
    	this.tillTime = c.getTime();
		setDirty();
	}

	public Integer getType(){
		return type;
	}

	public void setType( Integer type ){
		this.type = type;
		setDirty();
	}
	
	public Integer getDayType(){
		return dayType;
	}

	public void setDayType( Integer dayType ){
		this.dayType = dayType;
		setDirty();
	}
	
	public String getName(){
		return name;
	}

	public void setName( String name ){
		this.name = name;
		setDirty();
	}

	public String getDescription(){
		return description;
	}

	public void setDescription( String description ){
		this.description = description;
		setDirty();
	}

	protected void setDirty()
	{
		this.isDirty = true;
		// An INSERT row stays INSERT, so store() still creates its TariffTime.
		if ( status == STORED )
			{status = TariffTimeRow.UPDATE;}
	}

	public boolean isDirty()
	{
		return this.isDirty;
	}


	public void store() throws Exception{
		// Creating the TariffTime needs a non-null tariff, and both times must be set, because
		// getTime() is called on them. If tariffTime.store() throws, status and the dirty flag
		// stay as they were, so the row can be stored again.
		if ( isDirty && status != STORED ) {
			if( tariffTime == null ) {
				tariffTime = tariff.createTariffTime();
			}
			tariffTime.setName( name );
			tariffTime.setDescription( description );
			tariffTime.setFromTime( getFromTime().getTime() );
			tariffTime.setTillTime( getTillTime().getTime() );
			tariffTime.setType( type );
			tariffTime.setDayType( dayType );

			tariffTime.store();
			status = STORED;
			isDirty = false;
		}
	}

	/**
	 * Rows match only when both already have a TariffTime and those are equal, so a row that was
	 * never stored matches nothing.
	 */
	public boolean equals( TariffTimeRow row ) {
		boolean ret = false;
		if ( this.tariffTime != null && row.getTariffTime() != null ) {
			ret = tariffTime.equals( row.getTariffTime() );
		}
		return ret;
	}

	public int getSecFrom(){
		int ret = 0;
		Calendar c = Calendar.getInstance();
		c.setTime( this.getFromTime() );
		// Seconds since midnight, ignoring seconds; 06:30 gives 6*3600 + 30*60 = 23400.
		ret = c.get( Calendar.HOUR_OF_DAY ) * 3600 + c.get( Calendar.MINUTE ) * 60;
		return ret;
	}
}
