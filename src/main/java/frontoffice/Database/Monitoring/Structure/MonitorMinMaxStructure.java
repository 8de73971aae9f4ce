/*
 * Checks each monitored object's source values recorded since its last check against the source's
 * configured minimum and maximum, and writes min, max or recovery events. check() walks the object
 * list once. For each object it pulls the time values between the object's last-check time and one
 * end time taken at the start of the run. It keeps the most recent event in lastEvent and feeds it
 * back into each decision, and checkSetOK() reads the same field to allow a recovery event only
 * after a non-OK event. After each object with data, its last-check time moves forward and is
 * stored.
 */
package frontoffice.Database.Monitoring.Structure;

import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;

public class MonitorMinMaxStructure extends BasicMonitor 
{
	/**
	 * Event most recently written or looked up for the object being checked; reset for each object
	 * and read by checkSetOK.
	 */
	MonitoringEvent lastEvent = null;
	
	public MonitorMinMaxStructure( Monitoring monitoring )
	{
		super( monitoring );
	}
	
	public void check() 
	{
		try
		{
			StructureDataSource structureDataSource = null;
			
			final ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
			setMax( list.size() );
			
			// One end time for all objects, so every object is read up to the same instant in this
			// run.
			long till = System.currentTimeMillis();
			
			lastEvent = null;
			
			ArrayList<TimeValue> dataList = null;
			
			int count = 0;
			for ( final MonitoringObject monitoringObject : list )
			{
				count++;
				monitorProgress( count );
				
				structureDataSource = monitoringObject.getStructureDataSource();
				
				checkLast( monitoringObject );
				
				lastEvent = null;
				dataList = null;
				
				// Limits are scaled by 10000 and truncated, so a limit below 0.0001 in magnitude
				// counts as unset; for example 0.00005 gives 0.5 and then 0. The source is skipped
				// only when both limits are unset.
				if ( structureDataSource == null || ((int)(structureDataSource.getMinValue() * 10000 )) == 0 &&
					((int)(structureDataSource.getMaxValue() * 10000 )) == 0 )
				{
					// no data source or no limits configured for this source
				}
				else
				{
					// Seeds lastEvent with the three event codes this monitor writes, so the first
					// value is judged against earlier runs.
					lastEvent = getLastEvent( structureDataSource,
							40,
							41,
							42 );
					dataList = structureDataSource.timeValues( monitoringObject.getLastCheck(), till );
					FODebug.println( "From: " + DateTool.getTimeString( monitoringObject.getLastCheck() ) + " " + DateTool.getTimeString( till ) + " dataList:" + dataList.size() );
					
					for ( final TimeValue t : dataList )
					{
						double v = t.getValue();
						double cv = t.getCorrectedValue();
						
						if ( t.getCorrectedValue() < structureDataSource.getMinValue())
						{
							if ( checkIsNotLastEvent( lastEvent, 40 ) ) 
							{
								// The written event becomes lastEvent, so later values in this
								// same run are compared against it.
								lastEvent = writeEvent( "MIN_OBJECT_SOURCE", 40, monitoringObject, structureDataSource, t );
							}
						}
						else if ( t.getCorrectedValue() > structureDataSource.getMaxValue())
						{
							if ( checkIsNotLastEvent( lastEvent, 41 )) 
							{
								lastEvent = writeEvent( "MAX_OBJECT_SOURCE", 41, monitoringObject, structureDataSource, t );
							}
						}
						else
						{
							if ( checkSetOK( structureDataSource ))
							{  
								lastEvent = writeEvent( "OK_OBJECT_SOURCE", 42, monitoringObject, structureDataSource, t );
							}
						}
					}
				}
				// Advancing to the time of the last returned value makes the next run resume
				// there; with no values the last-check time stays as it was.
				if ( dataList != null && dataList.size() > 0 )
				{
					monitoringObject.setLastCheck( (dataList.get( dataList.size() - 1 )).getTime());
					monitoringObject.store();
				}
			}
		}
		catch ( Exception ex )
		{
			// One exception ends the whole run, so objects after the failing one wait for the next
			// call.
			FODebug.pe( "Monitoring:" + monitoring.getName() + " " + monitoring.getid() );
			ex.printStackTrace();
		}
	}
	
	/**
	 * True only when an event is remembered and it is not the OK type 42, so a recovery is written
	 * once after a min or max event, and never when no earlier event is known.
	 */
	public boolean checkSetOK( Object object )
	{
		boolean ret = false;
		
		if ( lastEvent != null && object instanceof StructureDataSource )
		{
			if( lastEvent.getType() != 42 )
			{
				ret = true;
			}
		}
		
		return ret;
	}
}
