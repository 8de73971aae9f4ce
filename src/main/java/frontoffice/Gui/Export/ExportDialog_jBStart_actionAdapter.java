/*
 * Forwards clicks on the Start button to ExportDialog.jBStart_actionPerformed, which launches the
 * export thread.
 */
package frontoffice.Gui.Export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportDialog_jBStart_actionAdapter implements ActionListener {
	ExportDialog adaptee;

	ExportDialog_jBStart_actionAdapter(ExportDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBStart_actionPerformed(e);
	}
}
