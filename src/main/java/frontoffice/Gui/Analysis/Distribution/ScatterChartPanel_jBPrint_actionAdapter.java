/*
 * Forwards every action event it receives to jBPrint_actionPerformed of the DistributionChartPanel
 * passed to its constructor, for use as an ActionListener.
 */
package frontoffice.Gui.Analysis.Distribution;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScatterChartPanel_jBPrint_actionAdapter implements ActionListener {
  DistributionChartPanel adaptee;

  ScatterChartPanel_jBPrint_actionAdapter(DistributionChartPanel adaptee) {

    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBPrint_actionPerformed(e);
  }
}
