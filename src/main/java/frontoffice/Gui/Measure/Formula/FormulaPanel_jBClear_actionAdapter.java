/*
 * Relays action events from the Clear button to FormulaPanel.jBClear_actionPerformed, which calls
 * the dialog's clearFormula instead of write.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jBClear_actionAdapter implements java.awt.event.ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBClear_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBClear_actionPerformed(e);
  }
}
