/*
 * Forwards every action event it receives to jMIUser_actionPerformed on the MainFrame passed in,
 * without changing it.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIUser_actionAdapter implements ActionListener {
	  MainFrame adaptee;

	  MainFrame_jMIUser_actionAdapter(MainFrame adaptee) {
	    this.adaptee = adaptee;
	  }

	  @Override
	public void actionPerformed(ActionEvent e) {
	    adaptee.jMIUser_actionPerformed(e);
	  }
}
