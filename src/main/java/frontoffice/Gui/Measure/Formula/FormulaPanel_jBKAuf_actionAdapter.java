/*
 * Relays action events from the "(" button to FormulaPanel.jBKAuf_actionPerformed, which writes "
 * (" with a space only before it.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jBKAuf_actionAdapter implements java.awt.event.ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBKAuf_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBKAuf_actionPerformed(e);
  }
}
