/*
 * Forwards clicks on the panel's remove button to CO2ValuePanel.jBRemove_actionPerformed, which
 * removes the selected table row.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapter
 */
class CO2ValuePanel_jBRemove_actionAdapter
	implements ActionListener {
	CO2ValuePanel adaptee;

	CO2ValuePanel_jBRemove_actionAdapter(CO2ValuePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBRemove_actionPerformed(e);
	}
}
