/*
 * Forwards new-tariff button clicks to TariffPanel.jBNewContract_actionPerformed, which reaches
 * the package-private handler through a plain ActionListener.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TariffPanel_jBNewContract_actionAdapter implements ActionListener
{
  TariffPanel adaptee;

  TariffPanel_jBNewContract_actionAdapter(TariffPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBNewContract_actionPerformed(e);
  }
}
