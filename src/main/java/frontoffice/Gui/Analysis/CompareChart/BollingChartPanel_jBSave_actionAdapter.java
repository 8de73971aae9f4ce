/*
 * Forwards every action event it receives, unchanged, to jBSave_actionPerformed on the
 * CompareChartPanel passed to its constructor.
 */
package frontoffice.Gui.Analysis.CompareChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BollingChartPanel_jBSave_actionAdapter implements ActionListener {
	CompareChartPanel adaptee;

	BollingChartPanel_jBSave_actionAdapter(CompareChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBSave_actionPerformed(e);
	}
}
