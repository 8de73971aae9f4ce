/*
 * Forwards each action event unchanged to jMITariff_actionPerformed on the MeasurePanel supplied
 * at construction.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeasurePanel_jMITariff_actionAdapter implements ActionListener {
	MeasurePanel adaptee;

	MeasurePanel_jMITariff_actionAdapter(MeasurePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMITariff_actionPerformed(e);
	}
}
