/*
 * Forwards the Cancel button's action events to SelectMBusChannelDialog.jBCancel_actionPerformed,
 * which empties the picked channels and disposes the dialog.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMBusChannelDialog_jBCancel_actionAdapter implements ActionListener {
	SelectMBusChannelDialog adaptee;

	SelectMBusChannelDialog_jBCancel_actionAdapter(SelectMBusChannelDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
