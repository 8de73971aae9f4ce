/*
 * Extends FocusAdapter and overrides only focusLost, handing each loss of focus with its original
 * event to the adaptee's jTFrom_focusLost.
 */
package frontoffice.Gui.Analysis.DayMinMax;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ScatterChartPanel_jTFrom_focusAdapter extends FocusAdapter
{
	DayMaxChartPanel adaptee;

	ScatterChartPanel_jTFrom_focusAdapter(DayMaxChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e)
	{
		adaptee.jTFrom_focusLost(e);
	}
}
