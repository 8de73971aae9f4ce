/*
 * Passes every action event it receives straight on to jMICopyStructure_actionPerformed of the
 * StructurePanel given at construction.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StructurePanel_jMICopyStructure_actionAdapter implements ActionListener {
	StructurePanel adaptee;

	StructurePanel_jMICopyStructure_actionAdapter(StructurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMICopyStructure_actionPerformed(e);
	}
}
