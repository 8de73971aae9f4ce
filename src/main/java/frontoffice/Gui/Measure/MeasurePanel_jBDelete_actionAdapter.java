/*
 * Forwards each action event unchanged to jBDelete_actionPerformed on the MeasurePanel supplied at
 * construction.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeasurePanel_jBDelete_actionAdapter implements ActionListener {
	MeasurePanel adaptee;

	MeasurePanel_jBDelete_actionAdapter(MeasurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBDelete_actionPerformed(e);
	}
}
