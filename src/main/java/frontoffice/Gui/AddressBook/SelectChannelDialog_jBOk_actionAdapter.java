/*
 * Forwards Ok-button clicks to SelectChannelDialog.jBOk_actionPerformed, which closes the dialog
 * and leaves the collected channels in place.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectChannelDialog_jBOk_actionAdapter implements
		ActionListener {
	SelectChannelDialog adaptee;

	SelectChannelDialog_jBOk_actionAdapter(SelectChannelDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBOk_actionPerformed(e);
	}
}
