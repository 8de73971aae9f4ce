/*
 * Passes every key press on the component it listens to on to PieChartPanel.jTFrom_keyPressed;
 * typed and released keys are ignored.
 */
package frontoffice.Gui.Analysis.PieChart;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BarChartPanel_jTFrom_keyAdapter extends KeyAdapter {
	private PieChartPanel adaptee;

	BarChartPanel_jTFrom_keyAdapter(PieChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void keyPressed(KeyEvent e) {
		adaptee.jTFrom_keyPressed(e);
	}
}
