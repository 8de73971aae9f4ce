/*
 * Forwards each action event it receives, unchanged, to FormulaPanel.jBMul_actionPerformed on the
 * panel given at construction.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormulaPanel_jBMul_actionAdapter implements ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBMul_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBMul_actionPerformed(e);
  }
}
