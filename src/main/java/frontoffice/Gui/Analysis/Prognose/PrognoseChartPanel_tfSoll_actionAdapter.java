/*
 * Relays every action event it receives to the panel's tfSoll_actionPerformed method, so the
 * handling logic stays on PrognoseChartPanel.
 */
package frontoffice.Gui.Analysis.Prognose;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrognoseChartPanel_tfSoll_actionAdapter implements ActionListener {
  PrognoseChartPanel adaptee;

  PrognoseChartPanel_tfSoll_actionAdapter(PrognoseChartPanel adaptee) {
    this.adaptee = adaptee;
  }
public void actionPerformed(ActionEvent e) {
    adaptee.tfSoll_actionPerformed(e);
  }
}
