/*
 * Forwards clicks on the panel's New button to PricePanel.jBNewPrice_actionPerformed, which asks
 * the price table for a new row.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PricePanel_jBNewPrice_actionAdapter implements ActionListener
{
  PricePanel adaptee;

  PricePanel_jBNewPrice_actionAdapter(PricePanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBNewPrice_actionPerformed(e);
  }
}
