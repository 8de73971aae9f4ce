/*
 * Passes each action event from the button it is registered on, unchanged, to
 * BandChartPanel.jBNext_actionPerformed.
 */
package frontoffice.Gui.Analysis.BandChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BollingChartPanel_jBNext_actionAdapter implements ActionListener {
	BandChartPanel adaptee;

	BollingChartPanel_jBNext_actionAdapter(BandChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBNext_actionPerformed(e);
	}
}
