/*
 * Passes action events from the end-date picker on to the dialog's handler for that picker.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectChannelDialog_jFTTill_actionAdapter implements ActionListener {
	SelectChannelDialog adaptee;

	SelectChannelDialog_jFTTill_actionAdapter(SelectChannelDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jFTTill_actionPerformed(e);
	}
}
