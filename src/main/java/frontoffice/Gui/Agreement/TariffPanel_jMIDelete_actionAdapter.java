/*
 * Forwards the popup's delete item to TariffPanel.jMIDelete_actionPerformed, which reaches the
 * package-private handler through a plain ActionListener.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TariffPanel_jMIDelete_actionAdapter implements ActionListener
{
  TariffPanel adaptee;

  TariffPanel_jMIDelete_actionAdapter(TariffPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMIDelete_actionPerformed(e);
  }
}
