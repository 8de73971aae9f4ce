/*
 * Forwards item events to PieChartPanel.jCBStep_itemStateChanged, but only SELECTED ones, so a
 * selection switch that fires a deselect and a select reaches the panel once.
 */
package frontoffice.Gui.Analysis.PieChart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BarChartPanel_jCBStep_itemAdapter implements ItemListener {
	private PieChartPanel adaptee;

	BarChartPanel_jCBStep_itemAdapter(PieChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			adaptee.jCBStep_itemStateChanged(e);
		}
	}
}
