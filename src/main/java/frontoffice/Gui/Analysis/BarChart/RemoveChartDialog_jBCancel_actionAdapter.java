/*
 * Routes clicks of the dialog's cancel button to RemoveChartDialog.jBCancel_actionPerformed, which
 * only disposes the dialog.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveChartDialog_jBCancel_actionAdapter implements ActionListener 
{
	private RemoveChartDialog adaptee;

	RemoveChartDialog_jBCancel_actionAdapter(RemoveChartDialog adaptee) 
	{
	   this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jBCancel_actionPerformed(e);
	}
}
