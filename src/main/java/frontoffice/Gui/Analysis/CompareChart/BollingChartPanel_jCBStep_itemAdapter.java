/*
 * Passes item events to jCBStep_itemStateChanged on the CompareChartPanel only when an item
 * becomes selected, so deselection events are dropped.
 */
package frontoffice.Gui.Analysis.CompareChart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BollingChartPanel_jCBStep_itemAdapter implements ItemListener {

	private CompareChartPanel adaptee;

	BollingChartPanel_jCBStep_itemAdapter(CompareChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {

		if (e.getStateChange() == ItemEvent.SELECTED)
			adaptee.jCBStep_itemStateChanged(e);
	}

}
