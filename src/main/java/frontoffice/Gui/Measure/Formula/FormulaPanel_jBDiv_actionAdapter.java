/*
 * Relays action events from the "/" button to FormulaPanel.jBDiv_actionPerformed, which writes the
 * operator padded with spaces as " / ".
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jBDiv_actionAdapter implements java.awt.event.ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBDiv_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBDiv_actionPerformed(e);
  }
}
