/*
 * Sends the end-time picker's action event on to the dialog's handler, whose body is empty.
 */
package frontoffice.Gui.Measure;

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
