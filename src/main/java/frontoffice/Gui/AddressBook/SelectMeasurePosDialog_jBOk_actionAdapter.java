/*
 * Forwards the OK button's action events to SelectMeasurePosDialog.jBOk_actionPerformed, which
 * saves the from date and disposes the dialog.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeasurePosDialog_jBOk_actionAdapter implements ActionListener {
	SelectMeasurePosDialog adaptee;

	SelectMeasurePosDialog_jBOk_actionAdapter(SelectMeasurePosDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBOk_actionPerformed(e);
	}
}
