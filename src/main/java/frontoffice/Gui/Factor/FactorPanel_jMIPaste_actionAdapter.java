/*
 * Forwards clicks on the popup's paste item to jMIPaste_actionPerformed of the FactorPanel given
 * at construction.
 */
package frontoffice.Gui.Factor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FactorPanel_jMIPaste_actionAdapter implements ActionListener {
	FactorPanel adaptee;

	FactorPanel_jMIPaste_actionAdapter(FactorPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIPaste_actionPerformed(e);
	}
}
