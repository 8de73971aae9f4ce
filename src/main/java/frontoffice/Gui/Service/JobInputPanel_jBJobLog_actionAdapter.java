/*
 * Forwards clicks on the job-log button to JobInputPanel.jBJobLog_actionPerformed, which opens the
 * log dialog for the panel's job.
 */
package frontoffice.Gui.Service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JobInputPanel_jBJobLog_actionAdapter implements ActionListener {
	private JobInputPanel adaptee;
	JobInputPanel_jBJobLog_actionAdapter(JobInputPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jBJobLog_actionPerformed(e);
	}
}
