/*
 * Watches each monitored object's source for values equal to the object's alarm value. It writes
 * an alarm event on a match and a recovery event when values move off it. check() reads the
 * source's time values from a start point up to one end time taken for the whole run, and tracks
 * the latest event in lastEvent, which checkSetOK() also reads. For a source whose period is zero,
 * the start point follows the last event; otherwise it is the object's stored last-check time.
 * That time is advanced and stored after each object that returned data.
 */
package frontoffice.Database.Monitoring.StructureEq;

import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;

public class MonitorEqStructure extends BasicMonitor
{
	MonitoringEvent lastEvent = null;
	
	public MonitorEqStructure( Monitoring monitoring )
	{
		super( monitoring );
	}
	
	@Override
	public void check()
	{
		try
		{
			StructureDataSource structureDataSource = null;
			
			final ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
			setMax( list.size() );
			
			long till = System.currentTimeMillis();
			
			lastEvent = null;
			
			ArrayList<TimeValue> dataList = null;
			
			int count = 0;
			long start = 0L;
			for ( final MonitoringObject monitoringObject : list )
			{
				count++;
				monitorProgress( count );
				
				structureDataSource = monitoringObject.getStructureDataSource();
				
				checkLast( monitoringObject );
				
				lastEvent = null;
				dataList = null;
				
				// Float.MIN_VALUE marks an object with no alarm value; such objects, and those
				// without a source, are skipped and keep their last-check time.
				if ( monitoringObject.getValue() == Float.MIN_VALUE || structureDataSource == null )
				{
					// no alarm value or no data source set for this object
				}
				else
				{
					lastEvent = getLastEvent( structureDataSource,
							51,
							52);
					
					// With period zero and a known event, reading resumes one second after that
					// event, so the value that produced it is not read again.
					if ( structureDataSource.getPeriod() == 0
							&& lastEvent != null )
					{
						start = lastEvent.getEventTime() + 1000;
					}
					else
					{
						start = monitoringObject.getLastCheck();
					}
					
					dataList = structureDataSource.timeValues( start, till );
					
					for ( final TimeValue t : dataList )
					{
						
						 // Both sides are scaled by ten and truncated, so they match on the first
						 // decimal. With alarm 3.4, values 3.41 and 3.49 give 34 and match, while
						 // 3.5 gives 35 and does not. Truncation goes toward zero, so -0.05
						 // matches 0.0.
						 if (((int)( t.getCorrectedValue() * 10 )) == ((int)(monitoringObject.getValue() * 10) ))
						{
							
							if ( structureDataSource.getPeriod() == 0 )
							{
								if ( checkIsNotLastEvent( lastEvent, 51 ))
								{
									lastEvent = writeEvent( "EQ_OBJECT_SOURCE", 51, monitoringObject, structureDataSource, t );
								}
								else
								{
									// With period zero, a further alarm is written for each later
									// matching value whose time is after the last event's time.
									if ( lastEvent != null && lastEvent.getEventTime() < t.getTime())
									{
										lastEvent = writeEvent( "EQ_OBJECT_SOURCE", 51, monitoringObject, structureDataSource, t );
									}
								}
							}
							else
							{
								if ( checkIsNotLastEvent( lastEvent, 51 ))
								{
									lastEvent = writeEvent( "EQ_OBJECT_SOURCE", 51, monitoringObject, structureDataSource, t );
								}
							}
						}
						else
						{
							if ( checkSetOK( structureDataSource ))
							{
								lastEvent = writeEvent( "EQ_OBJECT_SOURCE_OK", 52, monitoringObject, structureDataSource, t );
							}
						}
					}
				}
				if ( dataList != null && dataList.size() > 0 )
				{
					monitoringObject.setLastCheck( (dataList.get( dataList.size() - 1 )).getTime());
					monitoringObject.store();
				}
			}
		}
		catch ( Exception ex )
		{
			// An exception ends the run, so later objects wait for the next call.
			FODebug.pe( "Monitoring:" + monitoring.getName() + " " + monitoring.getid() );
			ex.printStackTrace();
		}
	}
	
	/**
	 * True only when lastEvent is set and is not the OK type 52, so leaving the alarm value is
	 * reported once, and never when no earlier event is known.
	 */
	public boolean checkSetOK( Object object )
	{
		boolean ret = false;
		
		if ( lastEvent != null && object instanceof StructureDataSource )
		{
			if( lastEvent.getType() != 52 )
			{
				ret = true;
			}
		}
		
		return ret;
	}
}
