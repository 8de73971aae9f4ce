/*
 * Forwards clicks on the remove button to the panel's package-private handler.
 */
package frontoffice.Gui.Communication.Contract;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelContractPanel_jBRemove_actionAdapter implements ActionListener {
	ChannelContractPanel adaptee;

	ChannelContractPanel_jBRemove_actionAdapter(ChannelContractPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBRemove_actionPerformed(e);
	}
}
