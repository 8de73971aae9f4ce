/*
 * Relays action events from the "e" button to FormulaPanel.jBE_actionPerformed, which writes the
 * constant padded as " e ".
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jBE_actionAdapter implements java.awt.event.ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBE_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBE_actionPerformed(e);
  }
}
