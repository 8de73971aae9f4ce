/*
 * Passes action events from the dialog's Cancel button to
 * SelectTariffDialog.jBCancel_actionPerformed, which must stay package-visible for this call.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectTariffDialog_jBCancel_actionAdapter implements ActionListener {
	SelectTariffDialog adaptee;

	SelectTariffDialog_jBCancel_actionAdapter(SelectTariffDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
