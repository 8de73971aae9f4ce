/*
 * Passes every action event it receives straight on to jMIWebLink_actionPerformed of the
 * StructurePanel given at construction.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StructurePanel_jMIWebLink_actionAdapter implements ActionListener {
	StructurePanel adaptee;

	StructurePanel_jMIWebLink_actionAdapter(StructurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIWebLink_actionPerformed(e);
	}
}
