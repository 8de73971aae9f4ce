/*
 * Passes key-pressed events to jTFrom_keyPressed on the CompareChartPanel; typed and released keys
 * fall to KeyAdapter's empty defaults.
 */
package frontoffice.Gui.Analysis.CompareChart;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BollingChartPanel_jTFrom_keyAdapter extends KeyAdapter {
	
	private CompareChartPanel adaptee;

	BollingChartPanel_jTFrom_keyAdapter(CompareChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void keyPressed(KeyEvent e) {
		adaptee.jTFrom_keyPressed(e);
	}
}
