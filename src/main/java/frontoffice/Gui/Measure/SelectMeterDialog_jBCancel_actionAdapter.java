/*
 * Passes each action event from the Cancel button to the dialog's package-private
 * jBCancel_actionPerformed, which this class can reach because it is in the same package.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeterDialog_jBCancel_actionAdapter implements ActionListener {
	SelectMeterDialog adaptee;

	SelectMeterDialog_jBCancel_actionAdapter(SelectMeterDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
