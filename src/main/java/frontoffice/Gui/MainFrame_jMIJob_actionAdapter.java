/*
 * Hands every action event it gets to jMIJob_actionPerformed on the stored MainFrame, so all
 * handling for this action lives in MainFrame.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIJob_actionAdapter implements ActionListener {
	  private MainFrame adaptee;

	  MainFrame_jMIJob_actionAdapter(MainFrame adaptee) {
	    this.adaptee = adaptee;
	  }

	  @Override
	public void actionPerformed(ActionEvent e) {
	    adaptee.jMIJob_actionPerformed(e);
	  }
}
