/*
 * Forwards the cancel button's action events to the owning RemoveChartDialog, which handles the
 * click in jBCancel_actionPerformed.
 */
package frontoffice.Gui.Analysis.PieChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveChartDialog_jBCancel_actionAdapter implements ActionListener {
	private RemoveChartDialog adaptee;

	RemoveChartDialog_jBCancel_actionAdapter(RemoveChartDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
