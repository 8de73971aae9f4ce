/*
 * Forwards delete-button clicks to TariffPanel.jBDelete_actionPerformed, which reaches the panel's
 * package-private handler through a plain ActionListener.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TariffPanel_jBDelete_actionAdapter implements ActionListener
{
  TariffPanel adaptee;

  TariffPanel_jBDelete_actionAdapter(TariffPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBDelete_actionPerformed(e);
  }
}
