/*
 * Forwards each action event from the dialog's jBNew button to
 * CreateDBChartDialog.jBNew_actionPerformed, which empties the fields and drops the current chart.
 */
package frontoffice.Gui.Evaluation.Config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateDBChartDialog_jBNew_actionAdapter implements ActionListener {
	private CreateDBChartDialog adaptee;

	CreateDBChartDialog_jBNew_actionAdapter(final CreateDBChartDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.jBNew_actionPerformed(e);
	}
}
