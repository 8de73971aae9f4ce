/*
 * Relays loss of focus on the component it is registered with to
 * ScatterChartPanel.jTTill_focusLost; gaining focus keeps FocusAdapter's empty default.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ScatterChartPanel_jTTill_focusAdapter extends FocusAdapter {

	ScatterChartPanel adaptee;
	ScatterChartPanel_jTTill_focusAdapter(ScatterChartPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void focusLost(FocusEvent e) {
		adaptee.jTTill_focusLost(e);
	}
}
