/*
 * Passes action events from the end date-time picker to
 * SelectTariffDialog.jFTTill_actionPerformed, which must stay package-visible for this call.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectTariffDialog_jFTTill_actionAdapter implements ActionListener {
	SelectTariffDialog adaptee;

	SelectTariffDialog_jFTTill_actionAdapter(SelectTariffDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jFTTill_actionPerformed(e);
	}
}
