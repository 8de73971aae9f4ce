/*
 * Relays action events from the ArcTan button to FormulaPanel.jBATan_actionPerformed, which writes
 * the " atan(  ) " template through write.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jBATan_actionAdapter implements java.awt.event.ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBATan_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBATan_actionPerformed(e);
  }
}
