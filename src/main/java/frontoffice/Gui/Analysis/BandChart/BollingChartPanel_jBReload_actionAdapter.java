/*
 * Passes each action event from the button it is registered on, unchanged, to
 * BandChartPanel.jBReload_actionPerformed.
 */
package frontoffice.Gui.Analysis.BandChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BollingChartPanel_jBReload_actionAdapter implements ActionListener {
	BandChartPanel adaptee;

	BollingChartPanel_jBReload_actionAdapter(BandChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBReload_actionPerformed(e);
	}
}
