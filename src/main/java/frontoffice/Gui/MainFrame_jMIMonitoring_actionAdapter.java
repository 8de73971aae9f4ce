/*
 * Passes every action event on, unchanged, to jMIMonitoring_actionPerformed of the MainFrame
 * supplied at construction, so MainFrame does all the handling.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIMonitoring_actionAdapter implements ActionListener {
	  private MainFrame adaptee;

	  MainFrame_jMIMonitoring_actionAdapter(MainFrame adaptee) {
	    this.adaptee = adaptee;
	  }

	  @Override
	public void actionPerformed(ActionEvent e) {
	    adaptee.jMIMonitoring_actionPerformed(e);
	  }
	}
