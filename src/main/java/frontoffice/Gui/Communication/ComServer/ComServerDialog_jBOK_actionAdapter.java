/*
 * Forwards action events from the OK button to jBOK_actionPerformed, which connects to the entered
 * server and loads its devices.
 */
package frontoffice.Gui.Communication.ComServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComServerDialog_jBOK_actionAdapter implements ActionListener {
	private ComServerDialog adaptee;

	ComServerDialog_jBOK_actionAdapter(ComServerDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBOK_actionPerformed(e);
	}
}
