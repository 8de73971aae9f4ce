/*
 * Forwards every change event it receives to jCBPower_stateChanged of the DistributionChartPanel
 * passed to its constructor, for use as a ChangeListener.
 */
package frontoffice.Gui.Analysis.Distribution;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ScatterChartPanel_jCBPower_changeAdapter implements ChangeListener {
  private DistributionChartPanel adaptee;

  ScatterChartPanel_jCBPower_changeAdapter(DistributionChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void stateChanged(ChangeEvent e) {
    adaptee.jCBPower_stateChanged(e);
  }
}
