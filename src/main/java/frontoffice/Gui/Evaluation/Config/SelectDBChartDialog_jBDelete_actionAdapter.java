package frontoffice.Gui.Evaluation.Config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Delete button's action to the dialog's handler.
 */
class SelectDBChartDialog_jBDelete_actionAdapter implements ActionListener {
	private SelectDBChartDialog adaptee;

	SelectDBChartDialog_jBDelete_actionAdapter(final SelectDBChartDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.jBDelete_actionPerformed(e);
	}
}
