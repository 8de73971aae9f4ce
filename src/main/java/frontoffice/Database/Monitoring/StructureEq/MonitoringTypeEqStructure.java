/*
 * Registers the alarm-value check as monitoring type 24. execute() runs a MonitorEqStructure with
 * the given listener, while getBasicMonitor() returns one without starting it. check() gathers
 * objects that still lack an alarm value so the user can set them in a StructureEqErrorDialog.
 * eventTypes() lists the monitor's two event codes.
 */
package frontoffice.Database.Monitoring.StructureEq;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Database.Structure.StructureDataSource;

import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeEqStructure extends MonitoringType implements Serializable
{

	private static final long serialVersionUID = 1278572044930974027L;

	public MonitoringTypeEqStructure( DBFactory factory )
	{
		super( factory );
	}

	@Override
	public int getType()
	{
		return 24;
	}

	@Override
	public String getName()
	{
		return "Alarmwert Objektquelle";
	}

	@Override
	public void execute( Monitoring monitoring, MonitoringListener listener )
			throws Exception
	{
		MonitorEqStructure r = new MonitorEqStructure( monitoring );
		r.setListener(listener);
		r.execute();
	}

	@Override
	public BasicMonitor getBasicMonitor(Monitoring monitoring)
	{
		MonitorEqStructure r = new MonitorEqStructure( monitoring );
		return r;
	}
	
	/**
	 * Collects objects that have a source but whose value is Float.MIN_VALUE, the marker the
	 * monitor skips. Returns null when none qualify or when reading them throws.
	 */
	public JDialog check( JFrame frame, Monitoring monitoring )
	{
		JDialog dialog = null;
		StructureDataSource structureDataSource = null;
		try
		{
			DBObjectList<MonitoringObject> sourcePosList = new DBObjectList<>();
			for ( final MonitoringObject monitoringObject : monitoring.monitoringObjects())
			{
				structureDataSource = monitoringObject.getStructureDataSource();
				if ((structureDataSource != null)
						&& (monitoringObject.getValue() == Float.MIN_VALUE))
				{
					// The objects themselves are listed, not their sources, because the alarm
					// value is stored on the object.
					sourcePosList.add( monitoringObject );
				}
			}
			
			if ( sourcePosList.size() > 0 )
			{
				dialog = new StructureEqErrorDialog(frame, sourcePosList);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return dialog;
	}

	@Override
	public String getToolTip()
	{
		return "Überwacht die in den Objektquellen eingetragenen Grenzwerte";
	}
	
	/**
	 * Built once into the inherited eventTypes field; 52 is the recovery code and 51 the alarm
	 * code written by MonitorEqStructure.
	 */
	public int[] eventTypes()
	{
		if ( eventTypes == null )
		{
			eventTypes = new int[ 2 ];
			eventTypes[ 0 ] = 52;
			eventTypes[ 1 ] = 51;
		}
		return eventTypes;
	}
}
