/*
 * Passes every action event it receives straight on to jMIDeleteSource_actionPerformed of the
 * StructurePanel given at construction.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StructurePanel_jMIDeleteSource_actionAdapter implements ActionListener {
	StructurePanel adaptee;

	StructurePanel_jMIDeleteSource_actionAdapter(StructurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIDeleteSource_actionPerformed(e);
	}
}
