/*
 * Forwards clicks on the panel's Remove button to PricePanel.jBRemove_actionPerformed, which
 * removes the selected price from the table.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PricePanel_jBRemove_actionAdapter implements ActionListener
{
  PricePanel adaptee;

  PricePanel_jBRemove_actionAdapter(PricePanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBRemove_actionPerformed(e);
  }
}
