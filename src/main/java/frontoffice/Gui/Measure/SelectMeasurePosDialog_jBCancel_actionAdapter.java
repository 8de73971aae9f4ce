/*
 * Forwards Cancel button action events to SelectMeasurePosDialog.jBCancel_actionPerformed, which
 * empties the selection list and closes the dialog.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeasurePosDialog_jBCancel_actionAdapter implements ActionListener {
	SelectMeasurePosDialog adaptee;
	
	SelectMeasurePosDialog_jBCancel_actionAdapter(SelectMeasurePosDialog adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
