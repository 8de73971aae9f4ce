/*
 * Forwards each action event it receives to jMIMeter_actionPerformed on the held MainFrame,
 * leaving all handling for this action there.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIMeter_actionAdapter implements ActionListener {
	  MainFrame adaptee;

	  MainFrame_jMIMeter_actionAdapter(MainFrame adaptee) {
	    this.adaptee = adaptee;
	  }

	  @Override
	public void actionPerformed(ActionEvent e) {
	    adaptee.jMIMeter_actionPerformed(e);
	  }
	}
