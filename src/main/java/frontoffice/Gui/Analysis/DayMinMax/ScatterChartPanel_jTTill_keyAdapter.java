/*
 * Overrides only keyPressed of KeyAdapter, handing each key press to the adaptee's
 * jTTill_keyPressed, so typed and released keys are ignored.
 */
package frontoffice.Gui.Analysis.DayMinMax;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ScatterChartPanel_jTTill_keyAdapter extends KeyAdapter
{
	private DayMaxChartPanel adaptee;

	ScatterChartPanel_jTTill_keyAdapter(DayMaxChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void keyPressed(KeyEvent e)
	{
		adaptee.jTTill_keyPressed(e);
	}
}
