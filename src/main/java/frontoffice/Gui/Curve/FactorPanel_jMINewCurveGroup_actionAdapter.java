/*
 * Forwards the popup new-group item to CurvePanel.jMINewCurveGroup_actionPerformed, which creates
 * a child or top-level curve group.
 */
package frontoffice.Gui.Curve;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FactorPanel_jMINewCurveGroup_actionAdapter implements ActionListener {
  CurvePanel adaptee;

  FactorPanel_jMINewCurveGroup_actionAdapter(CurvePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMINewCurveGroup_actionPerformed(e);
  }
}
