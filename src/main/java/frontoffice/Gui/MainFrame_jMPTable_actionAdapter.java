/*
 * Passes each action event straight on to jMPTable_actionPerformed of the stored MainFrame, which
 * does all the handling.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMPTable_actionAdapter implements ActionListener {
	  private MainFrame adaptee;

	  MainFrame_jMPTable_actionAdapter(MainFrame adaptee) {
	    this.adaptee = adaptee;
	  }

	  @Override
	public void actionPerformed(ActionEvent e) {
	    adaptee.jMPTable_actionPerformed(e);
	  }
}
