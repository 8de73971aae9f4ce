/*
 * Forwards new-group button clicks to TariffPanel.jBNewGroup_actionPerformed, which reaches the
 * package-private handler through a plain ActionListener.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TariffPanel_jBNewGroup_actionAdapter implements ActionListener
{
  TariffPanel adaptee;

  TariffPanel_jBNewGroup_actionAdapter(TariffPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBNewGroup_actionPerformed(e);
  }
}
