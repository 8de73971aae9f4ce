/*
 * Forwards clicks on the Start button to ExportAllDialog.jBStart_actionPerformed, which launches
 * the export thread.
 */
package frontoffice.Gui.Export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportAllDialog_jBStart_actionAdapter implements ActionListener {
	ExportAllDialog adaptee;

	ExportAllDialog_jBStart_actionAdapter(ExportAllDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBStart_actionPerformed(e);
	}
}
