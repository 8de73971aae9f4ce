/*
 * Registers the e-mail gap monitor as monitoring type 1002. It creates a MonitorEWEMail for a
 * monitoring and either runs it with a listener attached or returns it unstarted. It offers no
 * dialog and an empty tooltip, and declares the single event type 10.
 */
package frontoffice.Database.Monitoring.EWEMail;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeEWEMail extends MonitoringType implements
		Serializable {

	private static final long serialVersionUID = 6947514220429309482L;

	public MonitoringTypeEWEMail(DBFactory factory) {
		super(factory);
	}

	public int getType() {
		return 1002;
	}

	public String getName() {
		return "EWE-Mail";
	}

	public void execute(Monitoring monitoring, MonitoringListener listener)
			throws Exception {
		MonitorEWEMail monitor = new MonitorEWEMail(monitoring);
		monitor.setListener(listener);
		monitor.execute();
	}

	public BasicMonitor getBasicMonitor(Monitoring monitoring) {
		MonitorEWEMail monitor = new MonitorEWEMail(monitoring);
		return monitor;
	}

	public JDialog check(JFrame frame, Monitoring monitoring) {
		return null;
	}

	public String getToolTip() {
		return "";
	}

	public int[] eventTypes() {
		// The array is built on the first call and reused afterwards.
		if (eventTypes == null) {
			eventTypes = new int[1];
			eventTypes[0] = 10;
		}
		return eventTypes;
	}

}
