/*
 * Registers the line-break monitoring type, code 10, which runs MonitorSensorChannel and owns
 * event types 22 and 20. It offers no setup dialog, and each execute or getBasicMonitor call
 * builds a fresh monitor.
 */
package frontoffice.Database.Monitoring.Channel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeSensorChannel extends MonitoringType implements Serializable {
	private static final long serialVersionUID = -2174960887618196369L;	

	public MonitoringTypeSensorChannel(DBFactory factory) {
		super(factory);
	}
	@Override
	public int getType() {
		return 10;
	}
	@Override
	public String getName() {
		return "Leitungsbruch";
	}
	@Override
	public void execute(Monitoring monitoring,MonitoringListener listener) throws Exception {
		MonitorSensorChannel r=new MonitorSensorChannel(monitoring);
		r.setListener(listener);
		r.execute();
	}
	@Override
	public BasicMonitor getBasicMonitor(Monitoring monitoring) {
		MonitorSensorChannel r=new MonitorSensorChannel(monitoring);	
		return r;
	}
	/**
	 * No configuration prerequisite is checked, so callers get null just as for a fully configured
	 * monitoring.
	 */
	@Override
	public JDialog check(JFrame frame,Monitoring monitoring) {
		return null;
	}	
	@Override
	public String getToolTip() {
		return "Erkennung vom Leitungsbruch bei Sensoren wie 4-20mA";
	}

	@Override
	public int[] eventTypes() {
		// Cached on first call in the inherited field; the types match those accepted by
		// MonitorSensorChannel.isMyEvent.
		if (eventTypes==null)
			eventTypes=new int[] {22,20};
		return eventTypes;
	}
}
