/*
 * Forwards the new-monitoring menu item's action event to
 * MonitoringPanel.jMINewMonitoring_actionPerformed, which creates a monitoring under the selected
 * type.
 */
package frontoffice.Gui.Monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitoringPanel_jMINewMonitoring_actionAdapter implements ActionListener {
	MonitoringPanel adaptee;

	MonitoringPanel_jMINewMonitoring_actionAdapter(MonitoringPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMINewMonitoring_actionPerformed(e);
	}
}
