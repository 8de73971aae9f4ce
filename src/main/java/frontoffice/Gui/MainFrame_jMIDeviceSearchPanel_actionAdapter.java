/*
 * Forwards each action event unchanged to the given MainFrame's
 * jMIDeviceSearchPanel_actionPerformed method.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIDeviceSearchPanel_actionAdapter implements ActionListener {
	MainFrame adaptee;

	MainFrame_jMIDeviceSearchPanel_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIDeviceSearchPanel_actionPerformed(e);
	}
}
