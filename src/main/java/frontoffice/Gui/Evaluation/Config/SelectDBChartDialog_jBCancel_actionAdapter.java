package frontoffice.Gui.Evaluation.Config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Cancel button's action to the select dialog's cancel handler.
 */
class SelectDBChartDialog_jBCancel_actionAdapter implements ActionListener {
    private SelectDBChartDialog adaptee;

    SelectDBChartDialog_jBCancel_actionAdapter(
	    final SelectDBChartDialog adaptee) {
	this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
	adaptee.jBCancel_actionPerformed(e);
    }
}
