/*
 * Forwards resize events of the component it is attached to to
 * PieChartPanel.this_componentResized; move, show and hide events keep ComponentAdapter's empty
 * defaults.
 */
package frontoffice.Gui.Analysis.PieChart;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BarChartPanel_this_componentAdapter extends ComponentAdapter {
	private PieChartPanel adaptee;

	BarChartPanel_this_componentAdapter(PieChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void componentResized(ComponentEvent e) {
		adaptee.this_componentResized(e);
	}
}
