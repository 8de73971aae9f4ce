/*
 * Forwards OK button action events to SelectMeasurePosDialog.jBOk_actionPerformed, which saves the
 * From setting and closes the dialog.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeasurePosDialog_jBOk_actionAdapter implements ActionListener {
	SelectMeasurePosDialog adaptee;
	
	SelectMeasurePosDialog_jBOk_actionAdapter(SelectMeasurePosDialog adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jBOk_actionPerformed(e);
	}
}
