/*
 * Forwards each action event unchanged to the given MainFrame's
 * jMIChannelSearchPanel_actionPerformed method.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIChannelSearchPanel_actionAdapter implements ActionListener {
	MainFrame adaptee;

	MainFrame_jMIChannelSearchPanel_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIChannelSearchPanel_actionPerformed(e);
	}
}
