/*
 * Forwards action events from the panel's reload button to MPTariffPanel.jBReload_actionPerformed,
 * which reruns reload over the dates currently entered.
 */
package frontoffice.Gui.Measure.Tariff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPTariffPanel_jBReload_actionAdapter    implements ActionListener
{
  MPTariffPanel adaptee;

  MPTariffPanel_jBReload_actionAdapter(MPTariffPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBReload_actionPerformed(e);
  }
}
