/*
 * Forwards the test dialog's cancel button events to EMailTestDialog.jBCancel_actionPerformed,
 * which disposes the dialog without sending anything.
 */
package frontoffice.Gui.System;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EMailTestDialog_jBCancel_actionAdapter implements ActionListener {
	private EMailTestDialog adaptee;

	EMailTestDialog_jBCancel_actionAdapter(EMailTestDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
