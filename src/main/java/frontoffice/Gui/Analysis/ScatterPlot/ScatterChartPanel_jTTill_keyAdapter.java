/*
 * Relays each key press to ScatterChartPanel.jTTill_keyPressed; key releases and typed keys fall
 * through to KeyAdapter's empty methods.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ScatterChartPanel_jTTill_keyAdapter extends KeyAdapter {

	private ScatterChartPanel adaptee;
	ScatterChartPanel_jTTill_keyAdapter(ScatterChartPanel adaptee) {
		this.adaptee = adaptee;
	}
	
	public void keyPressed(KeyEvent e) {
		adaptee.jTTill_keyPressed(e);
	}

}
