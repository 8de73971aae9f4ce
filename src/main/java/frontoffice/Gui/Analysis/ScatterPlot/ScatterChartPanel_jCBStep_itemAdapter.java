/*
 * Forwards item events to ScatterChartPanel.jCBStep_itemStateChanged only when the state change is
 * SELECTED, so the DESELECTED event that a selection switch also fires is dropped.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScatterChartPanel_jCBStep_itemAdapter implements ItemListener {

	private ScatterChartPanel adaptee;
	ScatterChartPanel_jCBStep_itemAdapter(ScatterChartPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
            adaptee.jCBStep_itemStateChanged(e);
        }
	}
}
