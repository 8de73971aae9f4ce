/*
 * Forwards clicks on the new NT button to TariffTimePanel.jBTariffNT_actionPerformed, which
 * reaches the package-private handler through a plain ActionListener.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TariffTimePanel_jBTariffNT_actionAdapter implements ActionListener
{
  TariffTimePanel adaptee;

  TariffTimePanel_jBTariffNT_actionAdapter(TariffTimePanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBTariffNT_actionPerformed(e);
  }
}
