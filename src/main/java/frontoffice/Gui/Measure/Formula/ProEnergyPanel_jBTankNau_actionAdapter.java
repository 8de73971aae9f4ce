package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to adaptee.jBTankNau_actionPerformed; holds no other
 * state.
 */
class ProEnergyPanel_jBTankNau_actionAdapter
    implements ActionListener {
  private ProEnergyPanel adaptee;

  ProEnergyPanel_jBTankNau_actionAdapter(ProEnergyPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBTankNau_actionPerformed(e);
  }
}
