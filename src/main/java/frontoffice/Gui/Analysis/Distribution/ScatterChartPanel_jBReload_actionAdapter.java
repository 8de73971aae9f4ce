/*
 * Forwards every action event it receives to jBReload_actionPerformed of the
 * DistributionChartPanel passed to its constructor, for use as an ActionListener.
 */
package frontoffice.Gui.Analysis.Distribution;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScatterChartPanel_jBReload_actionAdapter implements ActionListener {
  DistributionChartPanel adaptee;

  ScatterChartPanel_jBReload_actionAdapter(DistributionChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBReload_actionPerformed(e);
  }
}
