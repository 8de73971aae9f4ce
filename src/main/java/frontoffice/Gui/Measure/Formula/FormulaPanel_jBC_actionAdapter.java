/*
 * Relays action events from the jBC button, labelled ".", to FormulaPanel.jBC_actionPerformed,
 * which writes a decimal point.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jBC_actionAdapter implements java.awt.event.ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jBC_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBC_actionPerformed(e);
  }
}
