/*
 * Calls PieChartPanel.jTTill_focusLost when the component it is attached to loses focus; focus
 * gains fall to FocusAdapter's empty default.
 */
package frontoffice.Gui.Analysis.PieChart;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class BarChartPanel_jTTill_focusAdapter extends FocusAdapter {
	PieChartPanel adaptee;

	BarChartPanel_jTTill_focusAdapter(PieChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		adaptee.jTTill_focusLost(e);
	}
}
