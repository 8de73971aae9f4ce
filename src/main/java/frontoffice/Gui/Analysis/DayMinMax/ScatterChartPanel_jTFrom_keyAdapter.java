/*
 * Overrides only keyPressed of KeyAdapter, handing each key press to the adaptee's
 * jTFrom_keyPressed, so typed and released keys are ignored.
 */
package frontoffice.Gui.Analysis.DayMinMax;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ScatterChartPanel_jTFrom_keyAdapter extends KeyAdapter
{
	private DayMaxChartPanel adaptee;

	ScatterChartPanel_jTFrom_keyAdapter(DayMaxChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void keyPressed(KeyEvent e)
	{
		adaptee.jTFrom_keyPressed(e);
	}
}
