/*
 * Forwards every ActionEvent it receives, unchanged, to jBSave_actionPerformed of the
 * DayMaxChartPanel passed in at construction.
 */
package frontoffice.Gui.Analysis.DayMinMax;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScatterChartPanel_jBSave_actionAdapter implements ActionListener
{
	DayMaxChartPanel adaptee;

	ScatterChartPanel_jBSave_actionAdapter(DayMaxChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBSave_actionPerformed(e);
	}
}
