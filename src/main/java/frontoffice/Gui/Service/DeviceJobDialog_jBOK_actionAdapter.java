/*
 * Action listener that passes each OK button event to the dialog it was built with, through
 * jBOK_actionPerformed.
 */
package frontoffice.Gui.Service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceJobDialog_jBOK_actionAdapter implements ActionListener {
	private DeviceJobDialog adaptee;

	DeviceJobDialog_jBOK_actionAdapter(DeviceJobDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBOK_actionPerformed(e);
	}
}
