/*
 * Registers the difference monitor as monitoring type 17. It creates a MonitorDifference for a
 * monitoring and either runs it with a listener attached or returns it unstarted. It also declares
 * the two event types it produces, 35 and 34.
 */
package frontoffice.Database.Monitoring.Difference;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeDifference extends MonitoringType implements Serializable {

	private static final long serialVersionUID = -3919607345746871257L;

	public MonitoringTypeDifference(DBFactory factory) {
		super(factory);
	}

	public int getType() {
		return 17;
	}

	public String getName() {
		return "Messtyp-Differenz";
	}

	public void execute(Monitoring monitoring, MonitoringListener listener)
			throws Exception {
		MonitorDifference monitor = new MonitorDifference(monitoring);
		monitor.setListener(listener);
		monitor.execute();
	}

	public BasicMonitor getBasicMonitor(Monitoring monitoring) {
		MonitorDifference monitor = new MonitorDifference(monitoring);
		return monitor;
	}

	/**
	 * No settings dialog is offered for this type.
	 */
	public JDialog check(JFrame frame, Monitoring monitoring) {
		return null;
	}

	public String getToolTip() {
		return "Überwacht die Differenz zweier Lastprofile";
	}

	public int[] eventTypes() {
		// The array is built on the first call and reused afterwards.
		if (eventTypes == null) {
			eventTypes = new int[2];
			eventTypes[0] = 35;
			eventTypes[1] = 34;
		}
		return eventTypes;
	}

}
