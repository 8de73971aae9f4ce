/*
 * Forwards clicks on the dialog's end button to ExportDialog.jBEnd_actionPerformed, which disposes
 * the dialog.
 */
package frontoffice.Gui.Structure.Export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportDialog_jBEnd_actionAdapter implements ActionListener {
	
	ExportDialog adaptee;

	ExportDialog_jBEnd_actionAdapter(ExportDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBEnd_actionPerformed(e);
	}
}
