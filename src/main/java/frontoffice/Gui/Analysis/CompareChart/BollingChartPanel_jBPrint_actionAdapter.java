/*
 * Forwards every action event it receives, unchanged, to jBPrint_actionPerformed on the
 * CompareChartPanel passed to its constructor.
 */
package frontoffice.Gui.Analysis.CompareChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BollingChartPanel_jBPrint_actionAdapter implements ActionListener {
	CompareChartPanel adaptee;

	BollingChartPanel_jBPrint_actionAdapter(CompareChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBPrint_actionPerformed(e);
	}
}
