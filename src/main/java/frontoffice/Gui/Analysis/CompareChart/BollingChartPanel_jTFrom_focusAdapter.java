/*
 * When the watched component loses focus, passes the focus event to jTFrom_focusLost on the
 * CompareChartPanel given at construction.
 */
package frontoffice.Gui.Analysis.CompareChart;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class BollingChartPanel_jTFrom_focusAdapter extends FocusAdapter {
	CompareChartPanel adaptee;

	BollingChartPanel_jTFrom_focusAdapter(CompareChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		adaptee.jTFrom_focusLost(e);
	}
}
