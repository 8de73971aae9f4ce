/*
 * Forwards save-button clicks to TariffPanel.jBSave_actionPerformed, which reaches the
 * package-private handler through a plain ActionListener.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TariffPanel_jBSave_actionAdapter implements ActionListener
{
  TariffPanel adaptee;

  TariffPanel_jBSave_actionAdapter(TariffPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBSave_actionPerformed(e);
  }
}
