/*
 * Forwards action events from the Till date picker to SelectChannelDialog.jFTTill_actionPerformed,
 * holding the dialog it was created for.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectChannelDialog_jFTTill_actionAdapter implements
		ActionListener {
	SelectChannelDialog adaptee;

	SelectChannelDialog_jFTTill_actionAdapter(SelectChannelDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jFTTill_actionPerformed(e);
	}
}
