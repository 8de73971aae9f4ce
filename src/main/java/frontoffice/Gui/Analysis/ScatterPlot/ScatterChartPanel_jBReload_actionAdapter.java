/*
 * Forwards every action event unchanged to the panel's jBReload_actionPerformed handler.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScatterChartPanel_jBReload_actionAdapter implements ActionListener {
  /**
   * Receives every forwarded event and is fixed at construction.
   */
  ScatterChartPanel adaptee;

  ScatterChartPanel_jBReload_actionAdapter(ScatterChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBReload_actionPerformed(e);
  }
}
