/*
 * Forwards clicks on the panel's new button to CO2ValuePanel.jBNewCO2Value_actionPerformed, which
 * adds a row to the table.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapter
 */
class CO2ValuePanel_jBNewCO2Value_actionAdapter
	implements ActionListener {
	CO2ValuePanel adaptee;

	CO2ValuePanel_jBNewCO2Value_actionAdapter(CO2ValuePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBNewCO2Value_actionPerformed(e);
	}
}
