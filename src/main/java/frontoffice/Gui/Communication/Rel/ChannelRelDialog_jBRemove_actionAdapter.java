/*
 * Forwards clicks on the Remove button to ChannelRelDialog.jBRemove_actionPerformed, which asks
 * for confirmation before deleting.
 */
package frontoffice.Gui.Communication.Rel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelRelDialog_jBRemove_actionAdapter implements ActionListener {
	private ChannelRelDialog adaptee;

	ChannelRelDialog_jBRemove_actionAdapter (ChannelRelDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed (ActionEvent e) {
		adaptee.jBRemove_actionPerformed (e);
	}
}
