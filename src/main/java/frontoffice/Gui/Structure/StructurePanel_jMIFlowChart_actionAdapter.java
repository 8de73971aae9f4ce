/*
 * Passes every action event it receives straight on to jMIFlowChart_actionPerformed of the
 * StructurePanel given at construction.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StructurePanel_jMIFlowChart_actionAdapter implements ActionListener {
	StructurePanel adaptee;

	StructurePanel_jMIFlowChart_actionAdapter(StructurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIFlowChart_actionPerformed(e);
	}
}
