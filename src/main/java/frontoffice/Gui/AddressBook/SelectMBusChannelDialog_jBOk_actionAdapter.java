/*
 * Forwards the OK button's action events to SelectMBusChannelDialog.jBOk_actionPerformed, which
 * disposes the dialog and keeps the picked channels.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMBusChannelDialog_jBOk_actionAdapter implements ActionListener {
	SelectMBusChannelDialog adaptee;

	SelectMBusChannelDialog_jBOk_actionAdapter(SelectMBusChannelDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBOk_actionPerformed(e);
	}
}
