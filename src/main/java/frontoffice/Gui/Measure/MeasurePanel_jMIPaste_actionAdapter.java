/*
 * Forwards each action event unchanged to jMIPaste_actionPerformed on the MeasurePanel supplied at
 * construction.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeasurePanel_jMIPaste_actionAdapter implements ActionListener {
	MeasurePanel adaptee;

	MeasurePanel_jMIPaste_actionAdapter(MeasurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIPaste_actionPerformed(e);
	}
}
