/*
 * Forwards each action event unchanged to the given MainFrame's jMIContract_actionPerformed
 * method.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIContract_actionAdapter implements ActionListener {
	MainFrame adaptee;

	MainFrame_jMIContract_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIContract_actionPerformed(e);
	}
}
