/*
 * Relays action events from the ")" button to FormulaPanel.jBKZu_actionPerformed, which writes ")
 * " with a space only after it.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jBKZu_actionAdapter implements java.awt.event.ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBKZu_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBKZu_actionPerformed(e);
  }
}
