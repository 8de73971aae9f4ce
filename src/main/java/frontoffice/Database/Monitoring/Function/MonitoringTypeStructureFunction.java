/*
 * Registers structure-function monitoring as monitoring type 23. execute builds a
 * MonitorStructureFunction for the given Monitoring, hands it the listener and runs the whole
 * object pass inside that call, while getBasicMonitor returns a new monitor that has not been
 * started. eventTypes reports the OK (48) and warning (47) codes that this monitor writes.
 */
package frontoffice.Database.Monitoring.Function;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**Monitoring der Strukturfunktionen
*/ 
public class MonitoringTypeStructureFunction extends MonitoringType implements Serializable
{
	private static final long serialVersionUID = 1278572044930974027L;

	public MonitoringTypeStructureFunction(DBFactory dbf)
	{
		super(dbf);
	}
	
	@Override
	public int getType(){return 23;}
	@Override
	public String getName(){return "Funktionen";}
	@Override
	public void execute(Monitoring mi, MonitoringListener mListener) throws Exception
	{
		//Der Monitoring-Objekt-Durchlauf findet in dieser Klasse statt
		MonitorStructureFunction m=new MonitorStructureFunction(mi);
		// The listener is attached before execute, because the object pass and its progress
		// reports happen inside execute.
		m.setListener(mListener);
		m.execute();
	}
	@Override
	public BasicMonitor getBasicMonitor(Monitoring mi)
	{
		//Der Monitoring-Objekt-Durchlauf findet in dieser Klasse statt
		MonitorStructureFunction m=new MonitorStructureFunction(mi);
		return m;
	}
	
	
	@Override
	public JDialog check(JFrame ow, Monitoring mi)
	{
		// No check dialog exists for this type, so callers always get null.
		JDialog d= null;
		return d;
	}
	@Override
	public String getToolTip(){return "Überwacht die in den Objektquellen eingetragenen Grenzwerte";}

	@Override
	public int[] eventTypes()
	{
		// The array is built on the first call only; every later call returns that same shared
		// instance.
		if (eventTypes==null)
		{
			int[] myEventTypes={48,47};

			eventTypes=myEventTypes;
		}
		return eventTypes;
	}
	
	
}
