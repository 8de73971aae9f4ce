package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to adaptee.jBTankTenRichter_actionPerformed; holds no
 * other state.
 */
class ProEnergyPanel_jBTankTenRichter_actionAdapter
    implements ActionListener {
  private ProEnergyPanel adaptee;

  ProEnergyPanel_jBTankTenRichter_actionAdapter(ProEnergyPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBTankTenRichter_actionPerformed(e);
  }
}
