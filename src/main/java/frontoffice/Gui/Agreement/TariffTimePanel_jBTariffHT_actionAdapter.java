/*
 * Forwards clicks on the new HT button to TariffTimePanel.jBTariffHT_actionPerformed, which
 * reaches the package-private handler through a plain ActionListener.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TariffTimePanel_jBTariffHT_actionAdapter implements ActionListener
{
  TariffTimePanel adaptee;

  TariffTimePanel_jBTariffHT_actionAdapter(TariffTimePanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBTariffHT_actionPerformed(e);
  }
}
