/*
 * Forwards every action event unchanged to the panel's jBBack_actionPerformed, which handles it.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ScatterChartPanel_jBBack_actionAdapter
 *
 */
class ScatterChartPanel_jBBack_actionAdapter implements ActionListener {
  /**
   * The panel that receives the forwarded events, fixed at construction.
   */
  ScatterChartPanel adaptee;

  /**
   * Constructor
   *
   * @param adaptee ScatterChartPanel
   */
  ScatterChartPanel_jBBack_actionAdapter(ScatterChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * actionPerformed
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.jBBack_actionPerformed(e);
  }
}
