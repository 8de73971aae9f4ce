/*
 * Forwards each action event unchanged to the given MainFrame's jMICalendar_actionPerformed
 * method.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMICalendar_actionAdapter implements ActionListener {
	private MainFrame adaptee;

	MainFrame_jMICalendar_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMICalendar_actionPerformed(e);
	}
}
