/*
 * Forwards every ActionEvent it receives to jBSave_actionPerformed on the PrognoseChartPanel given
 * at construction.
 */
package frontoffice.Gui.Analysis.Prognose;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrognoseChartPanel_jBSave_actionAdapter
    implements ActionListener {
  PrognoseChartPanel adaptee;

  PrognoseChartPanel_jBSave_actionAdapter(PrognoseChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.jBSave_actionPerformed(e);
  }
}
