/*
 * Routes clicks of the dialog's select-all button to RemoveChartDialog.jBAll_actionPerformed,
 * which marks every row selected and keeps the dialog open.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveChartDialog_jBAll_actionAdapter implements ActionListener 
{
	private RemoveChartDialog adaptee;

	RemoveChartDialog_jBAll_actionAdapter(RemoveChartDialog adaptee) 
	{
	   this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jBAll_actionPerformed(e);
	}
}
