/*
 * Passes every action event it receives straight on to jMIDelete_actionPerformed of the
 * StructurePanel given at construction.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StructurePanel_jMIDelete_actionAdapter implements ActionListener {
	StructurePanel adaptee;

	StructurePanel_jMIDelete_actionAdapter(StructurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIDelete_actionPerformed(e);
	}
}
