/*
 * Forwards each action event unchanged to jMIDelete_actionPerformed on the MeasurePanel supplied
 * at construction.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeasurePanel_jMIDelete_actionAdapter implements ActionListener {
	MeasurePanel adaptee;

	MeasurePanel_jMIDelete_actionAdapter(MeasurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMIDelete_actionPerformed(e);
	}
}
