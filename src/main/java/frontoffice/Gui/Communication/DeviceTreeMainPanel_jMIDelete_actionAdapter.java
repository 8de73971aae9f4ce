/*
 * Relays every ActionEvent it receives, unchanged, to jMIDelete_actionPerformed on the
 * DeviceTreeMainPanel passed to its constructor.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceTreeMainPanel_jMIDelete_actionAdapter implements ActionListener {


	private DeviceTreeMainPanel adaptee;
	
	
	DeviceTreeMainPanel_jMIDelete_actionAdapter(DeviceTreeMainPanel adaptee) {
		this.adaptee = adaptee;
	}

	
	public void actionPerformed(ActionEvent e) {
		adaptee.jMIDelete_actionPerformed(e);
	}
}
