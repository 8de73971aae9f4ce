/*
 * Forwards action events from the panel's end button to MPTariffPanel.jBEnd_actionPerformed, which
 * disposes the frame that hosts the panel.
 */
package frontoffice.Gui.Measure.Tariff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPTariffPanel_jBEnd_actionAdapter    implements ActionListener
{
  MPTariffPanel adaptee;

  MPTariffPanel_jBEnd_actionAdapter(MPTariffPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBEnd_actionPerformed(e);
  }
}
