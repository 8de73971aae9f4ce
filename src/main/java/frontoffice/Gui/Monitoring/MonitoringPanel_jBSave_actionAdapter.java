/*
 * Forwards the save button's action event to MonitoringPanel.jBSave_actionPerformed, which runs
 * the panel's save.
 */
package frontoffice.Gui.Monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitoringPanel_jBSave_actionAdapter implements ActionListener {
	MonitoringPanel adaptee;

	MonitoringPanel_jBSave_actionAdapter(MonitoringPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBSave_actionPerformed(e);
	}
}
