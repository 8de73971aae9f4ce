/*
 * Forwards every action event it receives to jMIEMail_actionPerformed on the MainFrame given to
 * its constructor, adding no logic of its own.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIEMail_actionAdapter implements ActionListener {
	  MainFrame adaptee;

	  MainFrame_jMIEMail_actionAdapter( MainFrame adaptee ) {
	    this.adaptee = adaptee;
	  }

	  @Override
	public void actionPerformed( ActionEvent e ) {
	    adaptee.jMIEMail_actionPerformed( e );
	  }
}
