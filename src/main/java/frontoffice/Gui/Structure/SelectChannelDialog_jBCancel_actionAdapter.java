/*
 * Passes Cancel button clicks on to the dialog's package-private cancel handler.
 */
package frontoffice.Gui.Structure;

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
