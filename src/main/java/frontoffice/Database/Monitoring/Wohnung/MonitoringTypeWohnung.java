/*
 * Registers flat monitoring as type 20 named "Wohnung". Running it builds a MonitorWohnung with
 * the given listener and executes it. It has no check dialog and an empty tooltip.
 */
package frontoffice.Database.Monitoring.Wohnung;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeWohnung extends MonitoringType {
	private static final long serialVersionUID = 697597262506971181L;

	public MonitoringTypeWohnung(DBFactory factory) {
		super(factory);
	}

	public int getType() {
		return 20;
	}

	public String getName() {
		return "Wohnung";
	}

	public void execute(Monitoring monitoring, MonitoringListener listener)
			throws Exception {
		MonitorWohnung r = new MonitorWohnung(monitoring);
		r.setListener(listener);
		r.execute();
	}

	public BasicMonitor getBasicMonitor(Monitoring monitoring) {
		MonitorWohnung r = new MonitorWohnung(monitoring);
		return r;
	}

	public JDialog check(JFrame frame, Monitoring monitoring) {

		return null;
	}

	public String getToolTip() {
		return "";
	}

	public int[] eventTypes() {
		// Filled on the first call into the inherited field. It lists the OK type 39 and the error
		// type 38, the same codes MonitorWohnung writes.
		if (eventTypes == null) {
			// OK- und Fehlerereignis
			eventTypes = new int[] { 39, 38, };
		}
		return eventTypes;
	}
}
