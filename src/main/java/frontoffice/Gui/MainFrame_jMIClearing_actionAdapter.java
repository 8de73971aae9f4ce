/*
 * Forwards each action event unchanged to the given MainFrame's jMIClearing_actionPerformed
 * method.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIClearing_actionAdapter implements ActionListener {
	MainFrame adaptee;

	MainFrame_jMIClearing_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIClearing_actionPerformed(e);
	}
}
