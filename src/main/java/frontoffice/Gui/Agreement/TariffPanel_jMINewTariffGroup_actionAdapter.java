/*
 * Forwards the popup's new tariff group item to TariffPanel.jMINewTariffGroup_actionPerformed,
 * which reaches the package-private handler through a plain ActionListener.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TariffPanel_jMINewTariffGroup_actionAdapter implements ActionListener
{
  TariffPanel adaptee;

  TariffPanel_jMINewTariffGroup_actionAdapter(TariffPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMINewTariffGroup_actionPerformed(e);
  }
}
