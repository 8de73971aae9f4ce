/*
 * Forwards each action event it receives to jMICut_actionPerformed on the StructurePanel passed at
 * construction.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StructurePanel_jMICut_actionAdapter implements ActionListener {
	StructurePanel adaptee;

	StructurePanel_jMICut_actionAdapter(StructurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMICut_actionPerformed(e);
	}
}
