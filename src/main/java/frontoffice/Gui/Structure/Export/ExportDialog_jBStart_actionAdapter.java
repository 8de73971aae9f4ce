/*
 * Forwards clicks on the start button to ExportDialog.jBStart_actionPerformed, which launches the
 * ExportThread for the file.
 */
package frontoffice.Gui.Structure.Export;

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
