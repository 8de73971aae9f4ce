/*
 * Forwards clicks on the popup's delete item to jMIDelete_actionPerformed of the FactorPanel given
 * at construction.
 */
package frontoffice.Gui.Factor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FactorPanel_jMIDelete_actionAdapter implements ActionListener {
	FactorPanel adaptee;

	FactorPanel_jMIDelete_actionAdapter(FactorPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIDelete_actionPerformed(e);
	}
}
