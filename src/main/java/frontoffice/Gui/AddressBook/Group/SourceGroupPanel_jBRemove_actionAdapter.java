/*
 * Forwards each action event to the SourceGroupPanel given at construction by calling its
 * jBRemove_actionPerformed, holding no other state.
 */
package frontoffice.Gui.AddressBook.Group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceGroupPanel_jBRemove_actionAdapter implements
		ActionListener {
	private SourceGroupPanel adaptee;
	SourceGroupPanel_jBRemove_actionAdapter(SourceGroupPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jBRemove_actionPerformed(e);
	}
}
