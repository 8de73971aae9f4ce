/*
 * Forwards the measure position button's action events to SourcePanel.jBMeasurePos_actionPerformed
 * through the stored panel reference.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourcePanel_jBMeasurePos_actionAdapter implements ActionListener
{
  SourcePanel adaptee;

  SourcePanel_jBMeasurePos_actionAdapter(SourcePanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBMeasurePos_actionPerformed(e);
  }
}
