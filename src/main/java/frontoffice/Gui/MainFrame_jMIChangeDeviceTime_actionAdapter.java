/*
 * Forwards each action event unchanged to the given MainFrame's
 * jMIChangeDeviceTime_actionPerformed method.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIChangeDeviceTime_actionAdapter implements ActionListener {
	private MainFrame adaptee;

	MainFrame_jMIChangeDeviceTime_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIChangeDeviceTime_actionPerformed(e);
	}
}
