/*
 * Forwards clicks on the popup's cut item to jMICut_actionPerformed of the FactorPanel given at
 * construction.
 */
package frontoffice.Gui.Factor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FactorPanel_jMICut_actionAdapter implements ActionListener {
	FactorPanel adaptee;

	FactorPanel_jMICut_actionAdapter(FactorPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMICut_actionPerformed(e);
	}
}
