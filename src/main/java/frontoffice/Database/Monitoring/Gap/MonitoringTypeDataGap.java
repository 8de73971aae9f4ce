/*
 * Registers data-gap monitoring as monitoring type 1. execute creates a MonitorDataGap for the
 * Monitoring, attaches the listener and runs the gap check and any filling within the same call,
 * while getBasicMonitor returns a new monitor that has not been started. eventTypes lists only
 * code 7, the gap event that this monitor writes.
 */
package frontoffice.Database.Monitoring.Gap;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**Monitoring der Datenluecken
*/ 
public class MonitoringTypeDataGap extends MonitoringType
{
	private static final long serialVersionUID = -8484089786795649093L;

	public MonitoringTypeDataGap(DBFactory dbf)
	{
		super(dbf);
	}
	
	@Override
	public int getType(){return 1;}
	@Override
	public String getName(){return "Datenlücken";}
	@Override
	public void execute(Monitoring mi, MonitoringListener mListener) throws Exception
	{
		//Der Monitoring-Objekt-Durchlauf findet in dieser Klasse statt
		MonitorDataGap m=new MonitorDataGap(mi);
		m.setListener(mListener);
		m.execute();
	}
	@Override
	public BasicMonitor getBasicMonitor(Monitoring mi)
	{
		//Der Monitoring-Objekt-Durchlauf findet in dieser Klasse statt
		MonitorDataGap m=new MonitorDataGap(mi);
		return m;
	}
	@Override
	public JDialog check(JFrame ow, Monitoring monitoring)
	{
		// No check dialog is offered here, so callers always receive null.
		return null;
	}
	
	@Override
	public String getToolTip(){return "Überwacht und korrigiert Datenlücken im Lastprofil";}

	@Override
	public int[] eventTypes()
	{
		// The array is filled lazily once, and later calls return that cached instance.
		if (eventTypes==null)
		{
			int[] myEventTypes={7};

			eventTypes=myEventTypes;
		}
		return eventTypes;
	}
}
