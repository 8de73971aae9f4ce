/*
 * Registers the LP min/max monitor as monitoring type 7. It supplies the type's name and tooltip,
 * creates a MonitorMinMaxChannelLP for a given monitoring, and lists the event types that monitor
 * writes.
 */
package frontoffice.Database.Monitoring.ChannelLP;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeMinMaxChannelLP extends MonitoringType implements Serializable {

	private static final long serialVersionUID = -2174960887698196369L;

	public MonitoringTypeMinMaxChannelLP(DBFactory factory) {
		super(factory);
	}

	@Override
	public int getType() {
		return 7;
	}

	@Override
	public String getName() {
		return "MinMax LP Kanal";
	}

	@Override
	public void execute(Monitoring monitoring, MonitoringListener listener) throws Exception {
		MonitorMinMaxChannelLP monitor = new MonitorMinMaxChannelLP(monitoring);
		monitor.setListener(listener);
		monitor.execute();
	}

	@Override
	public BasicMonitor getBasicMonitor(Monitoring monitoring) {
		MonitorMinMaxChannelLP monitor = new MonitorMinMaxChannelLP(monitoring);
		return monitor;
	}

	@Override
	public JDialog check(JFrame frame, Monitoring monitoring) {
		return null;
	}

	@Override
	public String getToolTip() {
		return "\u00dcerwacht die Abweichung von mittleren Lastprofil";
	}

	@Override
	public int[] eventTypes() {
		// The array is built on the first call and cached in the inherited field; its codes are
		// the same ones MonitorMinMaxChannelLP.isMyEvent accepts.
		if (this.eventTypes == null) {
			this.eventTypes = new int[] { 15, 13,
					14 };
		}
		return this.eventTypes;
	}
}
