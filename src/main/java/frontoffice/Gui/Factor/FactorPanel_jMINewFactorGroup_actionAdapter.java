/*
 * Forwards clicks on the popup's new-group item to jMINewFactorGroup_actionPerformed of the
 * FactorPanel given at construction.
 */
package frontoffice.Gui.Factor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FactorPanel_jMINewFactorGroup_actionAdapter implements ActionListener {
	FactorPanel adaptee;

	FactorPanel_jMINewFactorGroup_actionAdapter(FactorPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMINewFactorGroup_actionPerformed(e);
	}
}
