/*
 * Holds one editable row of an online group's source table: a channel, its name, description and
 * unit, four decimal settings, and the persisted OnlineSource if there is one. A row starts as
 * INSERT when built from a channel, or as STORED when loaded from an OnlineSource. Every setter
 * calls setDirty, which turns STORED into UPDATE. store writes the fields to the OnlineSource,
 * creating the source in the group first if needed, and then marks the row STORED and clean.
 */
package frontoffice.Gui.Online;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Database.Online.OnlineSource;
import frontoffice.Gui.System.ErrorHandler;

import java.math.BigDecimal;

public final class SourceRow
{
	/**
	 * These are the codes for status: INSERT means not yet persisted, UPDATE means persisted but
	 * edited since, and STORED means in step with the OnlineSource.
	 */
	public static final int	INSERT		= 1;
	public static final int	UPDATE		= 2;
	public static final int	STORED		= 3;

	OnlineGroup				onlineGroup	= null;
	Channel					channel		= null;
	String					name		= null;
	String					description	= null;
	String					unit		= null;
	/**
	 * These are the defaults for channel-built rows: factor 1, time base 3600 seconds, and min and
	 * max 0. A row loaded from an OnlineSource overwrites them.
	 */
	BigDecimal				factor		= new BigDecimal( "1" );
	BigDecimal				timeBase	= new BigDecimal( "3600" );
	BigDecimal				minValue	= new BigDecimal( "0" );
	BigDecimal				maxValue	= new BigDecimal( "0" );
	OnlineSource			onlineSource	= null;
	int						status		= 0;
	boolean					isDirty		= false;

	public SourceRow( OnlineGroup onlineGroup, Channel channel )
	{
		this.channel = channel;
		this.onlineGroup = onlineGroup;
		if ( channel != null )
		{
			try
			{
				name = channel.getName();
				description = channel.getDescription();
				// setUnit marks the row dirty, but it cannot change status here because status is
				// still 0.
				setUnit( channel.getUnit() );
			}
			catch ( Exception e )
			{
				ErrorHandler.getDefault().add( e );
			}
		}
		// A new row is dirty from the start, so dataHasChanged reports it until it is stored.
		setDirty();
		status = INSERT;
	}

	public SourceRow( OnlineSource onlineSource )
	{
		this.onlineSource = onlineSource;

		try
		{

			channel = onlineSource.getChannel();
			name = onlineSource.getName();
			description = onlineSource.getDescription();
			unit = onlineSource.getUnit();
			// Going through String.valueOf keeps the printed decimal, so a stored 0.1 becomes
			// BigDecimal 0.1 rather than its binary expansion. If a getter throws, the fields
			// after it keep their defaults.
			factor = new BigDecimal( String.valueOf( onlineSource.getFactor() ) );
			timeBase = new BigDecimal( String.valueOf( onlineSource.getTimeBase() ) );
			minValue = new BigDecimal( String.valueOf( onlineSource.getMinValue() ) );
			maxValue = new BigDecimal( String.valueOf( onlineSource.getMaxValue() ) );
		}
		catch ( Exception e )
		{
			ErrorHandler.getDefault().add( e );
		}
		status = STORED;
	}

	public OnlineSource getOnlineSource()
	{
		return onlineSource;
	}

	public Channel getChannel()
	{
		return channel;
	}

	public BigDecimal getFactor()
	{
		return factor;
	}

	public void setFactor( BigDecimal factor )
	{
		this.factor = factor;
		setDirty();
	}

	public BigDecimal getTimeBase()
	{
		return timeBase;
	}

	public void setTimeBase( BigDecimal timeBase )
	{
		this.timeBase = timeBase;
		setDirty();
	}

	public BigDecimal getMinValue()
	{
		return minValue;
	}

	public void setMinValue( BigDecimal minValue )
	{
		this.minValue = minValue;
		setDirty();
	}

	public BigDecimal getMaxValue()
	{
		return maxValue;
	}

	public void setMaxValue( BigDecimal maxValue )
	{
		this.maxValue = maxValue;
		setDirty();
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
		setDirty();
	}

	public String getUnit()
	{
		return unit;
	}

	public void setUnit( String unit )
	{
		this.unit = unit;
		setDirty();
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription( String description )
	{
		this.description = description;
		setDirty();
	}

	protected void setDirty()
	{
		isDirty = true;
		// An INSERT row stays INSERT, so a new row edited before saving is still created rather
		// than updated.
		if ( status == STORED )
			status = UPDATE;
	}

	public boolean isDirty()
	{
		return isDirty;
	}

	public void store() throws Exception
	{
		// A loaded row that was never edited is still STORED and is skipped, so only new or edited
		// rows are written.
		if ( isDirty && status != STORED )
		{

			if ( onlineSource == null )
			{
				onlineSource = onlineGroup.createOnlineSource();
				onlineSource.setChannel( getChannel() );
			}
			onlineSource.setName( name );
			onlineSource.setDescription( description );
			onlineSource.setFactor( factor.doubleValue() );
			if ( timeBase != null )
				onlineSource.setTimeBase( timeBase.intValue() );
			else
				onlineSource.setTimeBase( 3600 ); // Sekunden

			onlineSource.setUnit( unit );

			if ( minValue != null )
				onlineSource.setMinValue( minValue.doubleValue() );
			else
				onlineSource.setMinValue( 0 );

			if ( maxValue != null )
				onlineSource.setMaxValue( maxValue.doubleValue() );
			else
				onlineSource.setMaxValue( 0 );

			// A group that does not exist yet is stored first, so the source is saved under a
			// persisted group.
			if ( !onlineSource.getOnlineGroup().exists() )
			{
				onlineGroup.store();
			}
			onlineSource.store();
			status = STORED;
			isDirty = false;
		}
	}

	/**
	 * This overloads Object.equals rather than overriding it. Rows match only when both channels
	 * are non-null and equal, so two rows without a channel never match.
	 */
	public boolean equals( SourceRow row )
	{
		boolean ret = false;
		if ( channel != null && row.getChannel() != null )
			ret = channel.equals( row.getChannel() );
		return ret;
	}

}
