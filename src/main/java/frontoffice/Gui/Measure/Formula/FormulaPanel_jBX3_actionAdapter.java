/*
 * Forwards each action event it receives, unchanged, to FormulaPanel.jBX3_actionPerformed on the
 * panel given at construction.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormulaPanel_jBX3_actionAdapter implements ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBX3_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBX3_actionPerformed(e);
  }
}
