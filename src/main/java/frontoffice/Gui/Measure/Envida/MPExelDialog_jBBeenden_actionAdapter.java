/*
 * Forwards the action of the dialog's finish button to MPExcelDialog.jBBeenden_actionPerformed.
 */
package frontoffice.Gui.Measure.Envida;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPExelDialog_jBBeenden_actionAdapter implements ActionListener
{
  private MPExcelDialog adaptee;
  
  MPExelDialog_jBBeenden_actionAdapter(MPExcelDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBBeenden_actionPerformed(e);
  }
}
