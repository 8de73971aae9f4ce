/*
 * Forwards end-button clicks to UserFrame.jBEnd_actionPerformed, which disposes the frame; the
 * handler stays package-private.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserFrame_jBEnd_actionAdapter implements ActionListener {
	UserFrame adaptee;

	UserFrame_jBEnd_actionAdapter(UserFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBEnd_actionPerformed(e);
	}
}
