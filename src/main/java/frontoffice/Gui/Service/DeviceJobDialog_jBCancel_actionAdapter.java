/*
 * Action listener that passes each Cancel button event to the dialog it was built with, through
 * jBCancel_actionPerformed.
 */
package frontoffice.Gui.Service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceJobDialog_jBCancel_actionAdapter implements ActionListener {
	private DeviceJobDialog adaptee;

	DeviceJobDialog_jBCancel_actionAdapter(DeviceJobDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
