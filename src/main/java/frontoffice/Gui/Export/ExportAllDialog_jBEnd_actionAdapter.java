/*
 * Forwards clicks on the end button to ExportAllDialog.jBEnd_actionPerformed, which disposes the
 * dialog.
 */
package frontoffice.Gui.Export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportAllDialog_jBEnd_actionAdapter implements ActionListener {
	ExportAllDialog adaptee;

	ExportAllDialog_jBEnd_actionAdapter(ExportAllDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBEnd_actionPerformed(e);
	}
}
