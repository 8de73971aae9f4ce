/*
 * Forwards clicks on the End button to DeviceRelDialog.jBEnd_actionPerformed, which closes and
 * disposes the dialog.
 */
package frontoffice.Gui.Communication.Rel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceRelDialog_jBEnd_actionAdapter implements ActionListener {
	private DeviceRelDialog adaptee;

	DeviceRelDialog_jBEnd_actionAdapter (DeviceRelDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed (ActionEvent e) {
		adaptee.jBEnd_actionPerformed (e);
	}
}
