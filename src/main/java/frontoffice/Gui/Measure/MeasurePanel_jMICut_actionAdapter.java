/*
 * Forwards each action event unchanged to jMICut_actionPerformed on the MeasurePanel supplied at
 * construction.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeasurePanel_jMICut_actionAdapter implements ActionListener {
	MeasurePanel adaptee;

	MeasurePanel_jMICut_actionAdapter(MeasurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMICut_actionPerformed(e);
	}
}
