/*
 * Relays action events from the Ln button to FormulaPanel.jBLn_actionPerformed, which writes the "
 * ln(  ) " function template.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jBLn_actionAdapter implements java.awt.event.ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBLn_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBLn_actionPerformed(e);
  }
}
