/*
 * Forwards each action event unchanged to the given MainFrame's jMIDeviceExport_actionPerformed
 * method.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIDeviceExport_actionAdapter implements ActionListener {
	private MainFrame adaptee;

	MainFrame_jMIDeviceExport_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIDeviceExport_actionPerformed(e);
	}
}
