/*
 * Forwards each action event from the dialog's jBCancel button to
 * CreateDBChartDialog.jBCancel_actionPerformed, which clears the chart and closes the dialog.
 */
package frontoffice.Gui.Evaluation.Config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateDBChartDialog_jBCancel_actionAdapter implements
	ActionListener {
    private CreateDBChartDialog adaptee;

    CreateDBChartDialog_jBCancel_actionAdapter(
	    final CreateDBChartDialog adaptee) {
	this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
	adaptee.jBCancel_actionPerformed(e);
    }
}
