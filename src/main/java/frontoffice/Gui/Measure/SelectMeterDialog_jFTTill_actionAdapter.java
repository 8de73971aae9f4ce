/*
 * Passes action events from the till date picker to the dialog's jFTTill_actionPerformed, whose
 * body is empty, so changing the till date triggers nothing.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeterDialog_jFTTill_actionAdapter implements ActionListener {
	SelectMeterDialog adaptee;

	SelectMeterDialog_jFTTill_actionAdapter(SelectMeterDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jFTTill_actionPerformed(e);
	}
}
