/*
 * Passes resize events to this_componentResized on the CompareChartPanel; move, show and hide
 * events fall to ComponentAdapter's empty defaults.
 */
package frontoffice.Gui.Analysis.CompareChart;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BollingChartPanel_this_componentAdapter extends ComponentAdapter {
	
	private CompareChartPanel adaptee;

	BollingChartPanel_this_componentAdapter(CompareChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void componentResized(ComponentEvent e) {
		adaptee.this_componentResized(e);
	}
}
