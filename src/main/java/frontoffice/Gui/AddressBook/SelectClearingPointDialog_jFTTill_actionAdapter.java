/*
 * Forwards action events from the Till date picker to
 * SelectClearingPointDialog.jFTTill_actionPerformed, holding the dialog it was created for.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectClearingPointDialog_jFTTill_actionAdapter implements
		ActionListener {
	SelectClearingPointDialog adaptee;

	SelectClearingPointDialog_jFTTill_actionAdapter(
			SelectClearingPointDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jFTTill_actionPerformed(e);
	}
}
