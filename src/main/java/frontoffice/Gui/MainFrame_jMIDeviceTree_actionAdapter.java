/*
 * Forwards each action event unchanged to the given MainFrame's jMIDeviceTree_actionPerformed
 * method.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIDeviceTree_actionAdapter implements ActionListener {
	private MainFrame adaptee;

	MainFrame_jMIDeviceTree_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIDeviceTree_actionPerformed(e);
	}
}
