/*
 * Sends the Cancel button's action event on to the dialog's cancel handler.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectChannelDialog_jBCancel_actionAdapter implements ActionListener {
	SelectChannelDialog adaptee;

	SelectChannelDialog_jBCancel_actionAdapter(SelectChannelDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
