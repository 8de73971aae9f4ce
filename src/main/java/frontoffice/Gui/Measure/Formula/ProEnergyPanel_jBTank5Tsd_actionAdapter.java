package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to adaptee.jBTank5Tsd_actionPerformed; holds no other
 * state.
 */
class ProEnergyPanel_jBTank5Tsd_actionAdapter
    implements ActionListener {
  private ProEnergyPanel adaptee;

  ProEnergyPanel_jBTank5Tsd_actionAdapter(ProEnergyPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBTank5Tsd_actionPerformed(e);
  }
}
