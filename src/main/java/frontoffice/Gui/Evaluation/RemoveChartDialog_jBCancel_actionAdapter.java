/*
 * Forwards every ActionEvent unchanged to RemoveChartDialog.jBCancel_actionPerformed, which
 * disposes the dialog without removing any chart series.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveChartDialog_jBCancel_actionAdapter
    implements ActionListener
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
