/*
 * Relays each key press to ScatterChartPanel.jTFrom_keyPressed; key releases and typed keys fall
 * through to KeyAdapter's empty methods.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ScatterChartPanel_jTFrom_keyAdapter extends KeyAdapter {

	private ScatterChartPanel adaptee;
	ScatterChartPanel_jTFrom_keyAdapter(ScatterChartPanel adaptee) {
		this.adaptee = adaptee;
	}
	
	public void keyPressed(KeyEvent e) {
		adaptee.jTFrom_keyPressed(e);
	}

}
