/*
 * Forwards every ActionEvent unchanged to RemoveChartDialog.jBAll_actionPerformed, which checks
 * all rows of the dialog's table.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveChartDialog_jBAll_actionAdapter
    implements ActionListener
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
