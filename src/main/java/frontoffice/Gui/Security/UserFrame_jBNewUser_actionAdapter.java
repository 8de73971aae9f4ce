/*
 * Forwards new-user clicks to UserFrame.jBNewUser_actionPerformed, which asks the UserPanel to
 * create a user.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserFrame_jBNewUser_actionAdapter implements ActionListener {
	UserFrame adaptee;

	UserFrame_jBNewUser_actionAdapter(UserFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBNewUser_actionPerformed(e);
	}
}
