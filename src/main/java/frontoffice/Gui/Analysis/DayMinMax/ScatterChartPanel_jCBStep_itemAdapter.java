/*
 * Passes item events to the adaptee's jCBStep_itemStateChanged only when the state change is
 * SELECTED, so deselection events are dropped and the panel sees one call per newly selected item.
 */
package frontoffice.Gui.Analysis.DayMinMax;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScatterChartPanel_jCBStep_itemAdapter implements ItemListener
{
	private DayMaxChartPanel adaptee;

	ScatterChartPanel_jCBStep_itemAdapter(DayMaxChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			adaptee.jCBStep_itemStateChanged(e);
		}
	}
}
