/*
 * Forwards delete-button clicks to UserFrame.jBDelete_actionPerformed, so the frame's handler can
 * stay package-private.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserFrame_jBDelete_actionAdapter implements ActionListener {
	UserFrame adaptee;

	UserFrame_jBDelete_actionAdapter(UserFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBDelete_actionPerformed(e);
	}
}
