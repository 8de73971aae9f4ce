/*
 * Registers the negative-value monitor as monitoring type 21. It supplies the type's name and
 * tooltip, creates MonitorChannelMinus instances for a given monitoring, and lists the two event
 * types that monitor writes.
 */
package frontoffice.Database.Monitoring.ChannelMinus;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeChannelMinus extends MonitoringType implements Serializable {

	private static final long serialVersionUID = -2174960887698196369L;

	public MonitoringTypeChannelMinus(DBFactory factory) {
		super(factory);
	}

	@Override
	public int getType() {
		return 21;
	}

	@Override
	public String getName() {
		return "Kanalwert negativ";
	}

	@Override
	public void execute(Monitoring monitoring, MonitoringListener listener) throws Exception {
		MonitorChannelMinus monitor = new MonitorChannelMinus(monitoring);
		monitor.setListener(listener);
		monitor.execute();
	}

	@Override
	public BasicMonitor getBasicMonitor(Monitoring monitoring) {
		MonitorChannelMinus monitor = new MonitorChannelMinus(monitoring);
		return monitor;
	}

	@Override
	public JDialog check(JFrame frame, Monitoring monitoring) {
		return null;
	}

	@Override
	public String getToolTip() {
		return "Ereignis bei negativen Werten";
	}

	@Override
	public int[] eventTypes() {
		// The array is built on the first call and cached in the inherited field; its codes match
		// those MonitorChannelMinus.isMyEvent accepts.
		if (this.eventTypes == null) {
			this.eventTypes = new int[] { 44, 43 };
		}
		return this.eventTypes;
	}
}
