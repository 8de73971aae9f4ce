/*
 * Forwards every action event unchanged to the panel's jBRemove_actionPerformed, which handles it.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ScatterChartPanel_jBRemove_actionAdapter
 *
 */
class ScatterChartPanel_jBRemove_actionAdapter implements ActionListener {
  /**
   * The panel that receives the forwarded events, fixed at construction.
   */
  ScatterChartPanel adaptee;

  /**
   * Constructor
   *
   * @param adaptee ScatterChartPanel
   */
  ScatterChartPanel_jBRemove_actionAdapter(ScatterChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * actionPerformed
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.jBRemove_actionPerformed(e);
  }
}
