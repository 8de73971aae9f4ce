/*
 * Forwards OK button clicks to ChoiceDialog.jButton1_actionPerformed, so the dialog's handler can
 * stay an ordinary public method.
 */
package frontoffice.Gui.Analysis.WindChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChoiceDialog_jButton1_actionAdapter implements ActionListener
{
  private ChoiceDialog adaptee;
  ChoiceDialog_jButton1_actionAdapter(ChoiceDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButton1_actionPerformed(e);
  }
}
