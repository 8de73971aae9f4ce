/*
 * Forwards the OK button's action events to EMailDialog.jBOK_actionPerformed, which saves the
 * settings and then closes the dialog.
 */
package frontoffice.Gui.System;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EMailDialog_jBOK_actionAdapter implements ActionListener {
	EMailDialog adaptee;

	EMailDialog_jBOK_actionAdapter(EMailDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBOK_actionPerformed(e);
	}
}
