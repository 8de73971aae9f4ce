/*
 * Forwards clicks on the End button to ChannelRelDialog.jBEnd_actionPerformed, which closes and
 * disposes the dialog.
 */
package frontoffice.Gui.Communication.Rel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelRelDialog_jBEnd_actionAdapter implements ActionListener {
	private ChannelRelDialog adaptee;

	ChannelRelDialog_jBEnd_actionAdapter (ChannelRelDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed (ActionEvent e) {
		adaptee.jBEnd_actionPerformed (e);
	}
}
