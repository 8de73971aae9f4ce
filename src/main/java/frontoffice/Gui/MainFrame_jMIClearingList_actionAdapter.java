/*
 * Forwards each action event unchanged to the given MainFrame's jMIClearingList_actionPerformed
 * method.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIClearingList_actionAdapter implements ActionListener {
	private MainFrame adaptee;

	MainFrame_jMIClearingList_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIClearingList_actionPerformed(e);
	}
}
