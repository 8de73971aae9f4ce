/*
 * Forwards the clearing button's action events to SourcePanel.jBClearing_actionPerformed, which is
 * package-visible, through the stored panel.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourcePanel_jBClearing_actionAdapter implements ActionListener
{
  SourcePanel adaptee;

  SourcePanel_jBClearing_actionAdapter(SourcePanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBClearing_actionPerformed(e);
  }
}
