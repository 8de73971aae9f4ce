/*
 * Forwards each action event to PieChartPanel.jBReload_actionPerformed, so the panel itself
 * handles the click on whatever component this listener is added to.
 */
package frontoffice.Gui.Analysis.PieChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BarChartPanel_jBReload_actionAdapter implements ActionListener {
	PieChartPanel adaptee;

	BarChartPanel_jBReload_actionAdapter(PieChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBReload_actionPerformed(e);
	}
}
