/*
 * Registers the min/max source check as monitoring type 11. execute() runs a
 * MonitorMinMaxStructure for a monitoring with the given listener, while getBasicMonitor() returns
 * one without starting it. check() collects sources that have no limits so they can be shown in a
 * dialog. eventTypes() names the three event codes the monitor writes.
 */
package frontoffice.Database.Monitoring.Structure;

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

public class MonitoringTypeMinMaxStructure extends MonitoringType implements Serializable
{

	private static final long serialVersionUID = 1278572044930974027L;

	public MonitoringTypeMinMaxStructure( DBFactory factory )
	{
		super( factory );
	}

	@Override
	public int getType()
	{
		return 11;
	}

	@Override
	public String getName()
	{
		return "MinMax Objekte";
	}

	@Override
	public void execute( Monitoring monitoring, MonitoringListener listener )
			throws Exception
	{
		MonitorMinMaxStructure r = new MonitorMinMaxStructure( monitoring );
		r.setListener(listener);
		r.execute();
	}

	@Override
	public BasicMonitor getBasicMonitor(Monitoring monitoring)
	{
		MonitorMinMaxStructure r = new MonitorMinMaxStructure( monitoring );
		return r;
	}
	
	/**
	 * Lists every source of the monitoring whose minimum and maximum are both exactly zero;
	 * returns null when none are found or when reading the objects throws.
	 */
	public JDialog check( JFrame frame, Monitoring monitoring )
	{
		JDialog dialog = null;
		StructureDataSource structureDataSource = null;
		try
		{
			DBObjectList<StructureDataSource> sourcePosList = new DBObjectList<>();
			for ( final MonitoringObject monitoringObject : monitoring.monitoringObjects())
			{
				structureDataSource = monitoringObject.getStructureDataSource();
				// Exact comparison here: a limit such as 0.00005 is not listed, while the
				// monitor's scaled test treats it as unset.
				if ((structureDataSource != null)
						&& (structureDataSource.getMinValue() == 0 && structureDataSource.getMaxValue() == 0))
				{
					sourcePosList.add( structureDataSource );
				}
			}
			
			if ( sourcePosList.size() > 0 )
			{
				dialog = new StructureMinMaxErrorDialog(frame, sourcePosList);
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
	 * Filled on the first call into the inherited eventTypes field and reused afterwards; 42 is
	 * the code written for recovery, 40 and 41 those for below minimum and above maximum.
	 */
	public int[] eventTypes()
	{
		if ( eventTypes == null )
		{
			eventTypes = new int[ 3 ];
			eventTypes[ 0 ] = 42;
			eventTypes[ 1 ] = 40;
			eventTypes[ 2 ] = 41;
		}
		return eventTypes;
	}

}
