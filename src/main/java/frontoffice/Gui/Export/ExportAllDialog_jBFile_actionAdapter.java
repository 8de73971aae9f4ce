/*
 * Forwards clicks on the selection button to ExportAllDialog.jBFile_actionPerformed, which opens
 * the directory chooser.
 */
package frontoffice.Gui.Export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportAllDialog_jBFile_actionAdapter implements ActionListener {
	ExportAllDialog adaptee;

	ExportAllDialog_jBFile_actionAdapter(ExportAllDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBFile_actionPerformed(e);
	}
}
