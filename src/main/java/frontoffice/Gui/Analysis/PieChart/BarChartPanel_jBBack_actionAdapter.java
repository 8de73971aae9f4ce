/*
 * Forwards each action event to PieChartPanel.jBBack_actionPerformed, so the panel itself handles
 * the click on whatever component this listener is added to.
 */
package frontoffice.Gui.Analysis.PieChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BarChartPanel_jBBack_actionAdapter implements ActionListener {
	PieChartPanel adaptee;

	BarChartPanel_jBBack_actionAdapter(PieChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBBack_actionPerformed(e);
	}
}
