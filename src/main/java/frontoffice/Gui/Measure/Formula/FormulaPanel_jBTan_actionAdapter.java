/*
 * Forwards each action event it receives, unchanged, to FormulaPanel.jBTan_actionPerformed on the
 * panel given at construction.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormulaPanel_jBTan_actionAdapter implements ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBTan_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBTan_actionPerformed(e);
  }
}
