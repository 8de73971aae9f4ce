/*
 * Forwards each action event unchanged to jBSave_actionPerformed on the MeasurePanel supplied at
 * construction.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeasurePanel_jBSave_actionAdapter implements ActionListener {
	MeasurePanel adaptee;

	MeasurePanel_jBSave_actionAdapter(MeasurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBSave_actionPerformed(e);
	}
}
