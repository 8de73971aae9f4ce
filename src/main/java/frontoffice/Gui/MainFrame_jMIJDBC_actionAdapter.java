/*
 * Passes each action event straight on to jMIJDBC_actionPerformed of the MainFrame held since
 * construction, without filtering or changing it.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIJDBC_actionAdapter implements ActionListener {
	  private MainFrame adaptee;

	  MainFrame_jMIJDBC_actionAdapter(MainFrame adaptee) {
	    this.adaptee = adaptee;
	  }

	  @Override
	public void actionPerformed(ActionEvent e) {
	    adaptee.jMIJDBC_actionPerformed(e);
	  }
}
