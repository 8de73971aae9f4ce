/*
 * Forwards each action event it receives, unchanged, to FormulaPanel.jBPi_actionPerformed on the
 * panel given at construction.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormulaPanel_jBPi_actionAdapter implements ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBPi_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBPi_actionPerformed(e);
  }
}
