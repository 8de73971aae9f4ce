/*
 * Forwards Cancel-button clicks to SelectClearingPointDialog.jBCancel_actionPerformed, which
 * clears the collected list and then closes the dialog.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectClearingPointDialog_jBCancel_actionAdapter implements
		ActionListener {
	SelectClearingPointDialog adaptee;

	SelectClearingPointDialog_jBCancel_actionAdapter(
			SelectClearingPointDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
