/*
 * Forwards the Test button's action events to EMailDialog.jBTest_actionPerformed, which saves the
 * settings and opens the mail test dialog.
 */
package frontoffice.Gui.System;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EMailDialog_jBTest_actionAdapter implements ActionListener {
	private EMailDialog adaptee;

	EMailDialog_jBTest_actionAdapter(EMailDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBTest_actionPerformed(e);
	}
}
