/*
 * Forwards action events from the take-over button to jBEnd_actionPerformed, which disposes the
 * dialog and keeps the selected device.
 */
package frontoffice.Gui.Communication.ComServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComServerDialog_jBEnd_actionAdapter implements ActionListener {
	private ComServerDialog adaptee;

	ComServerDialog_jBEnd_actionAdapter(ComServerDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBEnd_actionPerformed(e);
	}
}
