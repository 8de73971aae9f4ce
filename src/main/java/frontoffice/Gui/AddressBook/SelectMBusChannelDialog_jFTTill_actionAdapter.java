/*
 * Relays action events fired by the till date picker to
 * SelectMBusChannelDialog.jFTTill_actionPerformed through the adaptee reference given at
 * construction.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMBusChannelDialog_jFTTill_actionAdapter implements ActionListener {
	SelectMBusChannelDialog adaptee;

	SelectMBusChannelDialog_jFTTill_actionAdapter(SelectMBusChannelDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jFTTill_actionPerformed(e);
	}
}
