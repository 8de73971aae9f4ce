/*
 * Forwards each action event to the SourceGroupPanel given at construction by calling its
 * jBSelect_actionPerformed, holding no other state.
 */
package frontoffice.Gui.AddressBook.Group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceGroupPanel_jBSelect_actionAdapter implements
		ActionListener {
	private SourceGroupPanel adaptee;
	SourceGroupPanel_jBSelect_actionAdapter(SourceGroupPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jBSelect_actionPerformed(e);
	}
}
