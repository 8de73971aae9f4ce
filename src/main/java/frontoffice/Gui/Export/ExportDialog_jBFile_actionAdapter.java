/*
 * Forwards clicks on the selection button to ExportDialog.jBFile_actionPerformed, which opens the
 * file chooser.
 */
package frontoffice.Gui.Export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportDialog_jBFile_actionAdapter implements ActionListener {
	ExportDialog adaptee;

	ExportDialog_jBFile_actionAdapter(ExportDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBFile_actionPerformed(e);
	}
}
