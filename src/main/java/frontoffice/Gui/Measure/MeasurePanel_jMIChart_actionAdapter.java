/*
 * Forwards each action event unchanged to jMIChart_actionPerformed on the MeasurePanel supplied at
 * construction.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeasurePanel_jMIChart_actionAdapter implements ActionListener {
	MeasurePanel adaptee;

	MeasurePanel_jMIChart_actionAdapter(MeasurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIChart_actionPerformed(e);
	}
}
