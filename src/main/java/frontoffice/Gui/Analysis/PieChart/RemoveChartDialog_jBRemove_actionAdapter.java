/*
 * Forwards the remove button's action events to the owning RemoveChartDialog, which handles the
 * click in jBRemove_actionPerformed.
 */
package frontoffice.Gui.Analysis.PieChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveChartDialog_jBRemove_actionAdapter implements ActionListener {
	private RemoveChartDialog adaptee;

	RemoveChartDialog_jBRemove_actionAdapter(RemoveChartDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBRemove_actionPerformed(e);
	}
}
