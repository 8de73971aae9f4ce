/*
 * Forwards every ActionEvent it receives to tfPreis_actionPerformed on the PrognoseChartPanel
 * given at construction.
 */
package frontoffice.Gui.Analysis.Prognose;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrognoseChartPanel_tfPreis_actionAdapter
    implements ActionListener {
  PrognoseChartPanel adaptee;

  PrognoseChartPanel_tfPreis_actionAdapter(PrognoseChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.tfPreis_actionPerformed(e);
  }
}
