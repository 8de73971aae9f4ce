/*
 * Delegates each action event unchanged to jMITariff_actionPerformed of the held MainFrame, so all
 * tariff handling stays in MainFrame.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMITariff_actionAdapter implements ActionListener {
	  MainFrame adaptee;

	  MainFrame_jMITariff_actionAdapter(MainFrame adaptee) {
	    this.adaptee = adaptee;
	  }

	  @Override
	public void actionPerformed(ActionEvent e) {
	    adaptee.jMITariff_actionPerformed(e);
	  }
	}
