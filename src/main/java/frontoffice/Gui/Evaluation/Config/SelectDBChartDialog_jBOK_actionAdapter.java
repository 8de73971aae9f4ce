package frontoffice.Gui.Evaluation.Config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button's action to the dialog's handler.
 */
class SelectDBChartDialog_jBOK_actionAdapter implements ActionListener {
	private SelectDBChartDialog adaptee;

	SelectDBChartDialog_jBOK_actionAdapter(final SelectDBChartDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.jBOK_actionPerformed(e);
	}
}
