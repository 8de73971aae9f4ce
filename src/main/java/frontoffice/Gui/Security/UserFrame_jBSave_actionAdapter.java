/*
 * Forwards save-button clicks to UserFrame.jBSave_actionPerformed, which asks the UserPanel to
 * save its data.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserFrame_jBSave_actionAdapter implements ActionListener {
	UserFrame adaptee;

	UserFrame_jBSave_actionAdapter(UserFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBSave_actionPerformed(e);
	}
}
