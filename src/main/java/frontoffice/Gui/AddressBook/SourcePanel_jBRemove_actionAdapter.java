/*
 * Forwards the remove button's action events to SourcePanel.jBRemove_actionPerformed through the
 * stored panel reference.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourcePanel_jBRemove_actionAdapter implements ActionListener
{
  SourcePanel adaptee;

  SourcePanel_jBRemove_actionAdapter(SourcePanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBRemove_actionPerformed(e);
  }
}
