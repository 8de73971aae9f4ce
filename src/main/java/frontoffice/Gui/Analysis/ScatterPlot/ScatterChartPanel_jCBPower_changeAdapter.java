/*
 * Passes every change event unchanged to the panel's jCBPower_stateChanged handler.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ScatterChartPanel_jCBPower_changeAdapter implements ChangeListener {
  /**
   * Fixed at construction; receives each forwarded change event.
   */
  private ScatterChartPanel adaptee;

  ScatterChartPanel_jCBPower_changeAdapter(ScatterChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void stateChanged(ChangeEvent e) {
    adaptee.jCBPower_stateChanged(e);
  }
}
