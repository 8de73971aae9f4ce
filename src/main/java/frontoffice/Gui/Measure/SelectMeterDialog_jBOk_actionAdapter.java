/*
 * Passes each action event from the OK button to the dialog's package-private
 * jBOk_actionPerformed, which saves the start date and closes the dialog.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeterDialog_jBOk_actionAdapter implements ActionListener {
	SelectMeterDialog adaptee;

	SelectMeterDialog_jBOk_actionAdapter(SelectMeterDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBOk_actionPerformed(e);
	}
}
