/*
 * Forwards each action event to PieChartPanel.jBRemove_actionPerformed, so the panel itself
 * handles the click on whatever component this listener is added to.
 */
package frontoffice.Gui.Analysis.PieChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BarChartPanel_jBRemove_actionAdapter implements ActionListener {
	PieChartPanel adaptee;

	BarChartPanel_jBRemove_actionAdapter(PieChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBRemove_actionPerformed(e);
	}
}
