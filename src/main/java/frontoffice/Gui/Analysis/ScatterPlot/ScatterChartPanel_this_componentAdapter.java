/*
 * Relays resize events of the component it listens to to ScatterChartPanel.this_componentResized;
 * moved, shown and hidden events keep ComponentAdapter's empty defaults.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ScatterChartPanel_this_componentAdapter extends ComponentAdapter {

	private ScatterChartPanel adaptee;

	ScatterChartPanel_this_componentAdapter(ScatterChartPanel adaptee) {
		this.adaptee = adaptee;
	}
	
	public void componentResized(ComponentEvent e) {
		adaptee.this_componentResized(e);
	}

}
