/*
 * Relays each action event unchanged to jMILicence_actionPerformed of the MainFrame passed in,
 * keeping the licence action's logic inside MainFrame.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMILicence_actionAdapter implements ActionListener {
	private MainFrame adaptee;

	MainFrame_jMILicence_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jMILicence_actionPerformed(e);
	}
}
