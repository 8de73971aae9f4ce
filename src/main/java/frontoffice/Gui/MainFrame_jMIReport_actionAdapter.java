/*
 * Relays every action event to jMIReport_actionPerformed on the MainFrame given to the
 * constructor, adding no behaviour of its own.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIReport_actionAdapter implements ActionListener {
	  MainFrame adaptee;

	  MainFrame_jMIReport_actionAdapter(MainFrame adaptee) {
	    this.adaptee = adaptee;
	  }

	  @Override
	public void actionPerformed(ActionEvent e) {
	    adaptee.jMIReport_actionPerformed(e);
	  }
	}
