/*
 * Forwards OK button action events to SelectContractDialog.jBOk_actionPerformed, which saves the
 * From setting and closes the dialog.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectContractDialog_jBOk_actionAdapter implements ActionListener {
	SelectContractDialog adaptee;
	
	SelectContractDialog_jBOk_actionAdapter(SelectContractDialog adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jBOk_actionPerformed(e);
	}
}
