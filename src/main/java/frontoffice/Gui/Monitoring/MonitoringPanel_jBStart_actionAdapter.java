/*
 * Forwards the start button's action event to MonitoringPanel.jBStart_actionPerformed, which
 * launches the job on a new thread.
 */
package frontoffice.Gui.Monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitoringPanel_jBStart_actionAdapter implements ActionListener {
	MonitoringPanel adaptee;

	MonitoringPanel_jBStart_actionAdapter(MonitoringPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBStart_actionPerformed(e);
	}
}
