/*
 * Forwards each action event it receives, unchanged, to FormulaPanel.jBRoot_actionPerformed on the
 * panel given at construction.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormulaPanel_jBRoot_actionAdapter implements ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBRoot_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBRoot_actionPerformed(e);
  }
}
