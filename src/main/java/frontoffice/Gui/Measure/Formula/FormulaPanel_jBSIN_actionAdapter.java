/*
 * Forwards each action event it receives, unchanged, to FormulaPanel.jBSIN_actionPerformed on the
 * panel given at construction.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormulaPanel_jBSIN_actionAdapter implements ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBSIN_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBSIN_actionPerformed(e);
  }
}
