/*
 * Routes clicks of the dialog's remove button to RemoveChartDialog.jBRemove_actionPerformed, which
 * removes the selected rows through the table and then disposes the dialog.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveChartDialog_jBRemove_actionAdapter implements ActionListener 
{
	private RemoveChartDialog adaptee;

	RemoveChartDialog_jBRemove_actionAdapter(RemoveChartDialog adaptee) 
	{
	   this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jBRemove_actionPerformed(e);
	}
}
