/*
 * Forwards remove-button clicks to TariffTimePanel.jBRemove_actionPerformed, which reaches the
 * package-private handler through a plain ActionListener.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TariffTimePanel_jBRemove_actionAdapter implements ActionListener
{
  TariffTimePanel adaptee;

  TariffTimePanel_jBRemove_actionAdapter(TariffTimePanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBRemove_actionPerformed(e);
  }
}
