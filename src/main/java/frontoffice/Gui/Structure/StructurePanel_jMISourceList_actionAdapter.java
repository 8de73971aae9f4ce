/*
 * Passes every action event it receives straight on to jMISourceList_actionPerformed of the
 * StructurePanel given at construction.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StructurePanel_jMISourceList_actionAdapter implements ActionListener {
	StructurePanel adaptee;

	StructurePanel_jMISourceList_actionAdapter(StructurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMISourceList_actionPerformed(e);
	}
}
