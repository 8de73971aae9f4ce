/*
 * Forwards the popup's new tariff item to TariffPanel.jMINewTariff_actionPerformed, which reaches
 * the package-private handler through a plain ActionListener.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TariffPanel_jMINewTariff_actionAdapter implements ActionListener
{
  TariffPanel adaptee;

  TariffPanel_jMINewTariff_actionAdapter(TariffPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMINewTariff_actionPerformed(e);
  }
}
