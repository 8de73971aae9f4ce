/*
 * Forwards Ok-button clicks to SelectClearingPointDialog.jBOk_actionPerformed, which closes the
 * dialog and keeps the collected clearing points.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectClearingPointDialog_jBOk_actionAdapter implements
		ActionListener {
	SelectClearingPointDialog adaptee;

	SelectClearingPointDialog_jBOk_actionAdapter(
			SelectClearingPointDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBOk_actionPerformed(e);
	}
}
