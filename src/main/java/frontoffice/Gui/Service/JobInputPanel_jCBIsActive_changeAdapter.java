/*
 * Passes every change event from the active checkbox on to JobInputPanel.jCBIsActive_stateChanged
 * on the panel it was built with.
 */
package frontoffice.Gui.Service;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class JobInputPanel_jCBIsActive_changeAdapter implements ChangeListener {
	private JobInputPanel adaptee;

	JobInputPanel_jCBIsActive_changeAdapter(JobInputPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void stateChanged(ChangeEvent e) {
		adaptee.jCBIsActive_stateChanged(e);
	}
}
