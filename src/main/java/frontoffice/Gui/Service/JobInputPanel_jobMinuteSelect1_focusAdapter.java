/*
 * Forwards only focus loss of the minute selector to JobInputPanel, whose handler moves lockTime
 * one second ahead; focus gain keeps FocusAdapter's empty default.
 */
package frontoffice.Gui.Service;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JobInputPanel_jobMinuteSelect1_focusAdapter extends FocusAdapter {
	private JobInputPanel adaptee;

	JobInputPanel_jobMinuteSelect1_focusAdapter(JobInputPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		adaptee.jobMinuteSelect1_focusLost(e);
	}
}
