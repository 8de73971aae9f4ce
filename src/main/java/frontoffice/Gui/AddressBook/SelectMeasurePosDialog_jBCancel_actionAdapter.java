/*
 * Forwards the Cancel button's action events to SelectMeasurePosDialog.jBCancel_actionPerformed,
 * which empties the picked entries and disposes the dialog.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeasurePosDialog_jBCancel_actionAdapter implements ActionListener {
	SelectMeasurePosDialog adaptee;

	SelectMeasurePosDialog_jBCancel_actionAdapter(SelectMeasurePosDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
