/*
 * Forwards action events from the dialog's cancel button to jBCancel_actionPerformed, which clears
 * the chosen device and disposes the dialog.
 */
package frontoffice.Gui.Communication.ComServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComServerDialog_jBCancel_actionAdapter implements ActionListener {
	private ComServerDialog adaptee;

	ComServerDialog_jBCancel_actionAdapter(ComServerDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
