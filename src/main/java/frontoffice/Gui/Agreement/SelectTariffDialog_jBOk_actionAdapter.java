/*
 * Passes action events from the dialog's Ok button to SelectTariffDialog.jBOk_actionPerformed,
 * which must stay package-visible for this call.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectTariffDialog_jBOk_actionAdapter implements ActionListener {
	SelectTariffDialog adaptee;

	SelectTariffDialog_jBOk_actionAdapter(SelectTariffDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBOk_actionPerformed(e);
	}
}
