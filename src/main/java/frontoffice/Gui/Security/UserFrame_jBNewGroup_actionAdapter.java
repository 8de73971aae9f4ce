/*
 * Forwards new-group clicks to UserFrame.jBNewGroup_actionPerformed, which asks the UserPanel to
 * create a group.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserFrame_jBNewGroup_actionAdapter implements ActionListener {
	UserFrame adaptee;

	UserFrame_jBNewGroup_actionAdapter(UserFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBNewGroup_actionPerformed(e);
	}
}
