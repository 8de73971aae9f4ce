/*
 * Forwards Cancel button action events to SelectContractDialog.jBCancel_actionPerformed, which
 * empties the selection list and closes the dialog.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectContractDialog_jBCancel_actionAdapter implements ActionListener {
	SelectContractDialog adaptee;
	
	SelectContractDialog_jBCancel_actionAdapter(SelectContractDialog adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
