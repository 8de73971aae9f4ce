/*
 * Forwards the delete menu item's action event to MonitoringPanel.jMIDelete_actionPerformed, which
 * asks for confirmation before deleting.
 */
package frontoffice.Gui.Monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitoringPanel_jMIDelete_actionAdapter implements ActionListener {
	MonitoringPanel adaptee;

	MonitoringPanel_jMIDelete_actionAdapter(MonitoringPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIDelete_actionPerformed(e);
	}
}
