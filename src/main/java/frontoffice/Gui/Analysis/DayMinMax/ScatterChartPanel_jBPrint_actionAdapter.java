/*
 * Forwards every ActionEvent it receives, unchanged, to jBPrint_actionPerformed of the
 * DayMaxChartPanel given to the constructor, which does the actual handling.
 */
package frontoffice.Gui.Analysis.DayMinMax;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScatterChartPanel_jBPrint_actionAdapter implements ActionListener
{
	DayMaxChartPanel adaptee;

	ScatterChartPanel_jBPrint_actionAdapter(DayMaxChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBPrint_actionPerformed(e);
	}
}
