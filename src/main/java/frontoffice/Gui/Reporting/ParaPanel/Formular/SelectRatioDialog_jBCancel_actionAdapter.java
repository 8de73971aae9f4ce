/*
 * Forwards the Cancel button's action events to SelectRatioDialog.jBCancel_actionPerformed, which
 * clears the ratio and closes the dialog.
 */
package frontoffice.Gui.Reporting.ParaPanel.Formular;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectRatioDialog_jBCancel_actionAdapter implements ActionListener{
	SelectRatioDialog adaptee;

	SelectRatioDialog_jBCancel_actionAdapter(SelectRatioDialog adaptee) {
	 this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
	 adaptee.jBCancel_actionPerformed(e);
	}
}
