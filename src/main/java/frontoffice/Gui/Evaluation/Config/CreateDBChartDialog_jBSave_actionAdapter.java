/*
 * Forwards each action event from the dialog's jBSave button to
 * CreateDBChartDialog.jBSave_actionPerformed, which writes the fields into the chart and closes
 * the dialog.
 */
package frontoffice.Gui.Evaluation.Config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateDBChartDialog_jBSave_actionAdapter implements ActionListener {
	private CreateDBChartDialog adaptee;

	CreateDBChartDialog_jBSave_actionAdapter(final CreateDBChartDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.jBSave_actionPerformed(e);
	}
}
