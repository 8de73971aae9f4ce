/*
 * Action listener that keeps a CompareChartPanel reference; its actionPerformed has an empty body,
 * so events it receives cause nothing.
 */
package frontoffice.Gui.Analysis.CompareChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BollingChartPanel_jTFTage_actionAdapter implements ActionListener {
	CompareChartPanel adaptee;

	BollingChartPanel_jTFTage_actionAdapter(CompareChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
	}
}
