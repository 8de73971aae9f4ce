/*
 * Forwards each action event unchanged to the given MainFrame's jMIChart_actionPerformed method.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIChart_actionAdapter implements ActionListener {
	MainFrame adaptee;

	MainFrame_jMIChart_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIChart_actionPerformed(e);
	}
}
