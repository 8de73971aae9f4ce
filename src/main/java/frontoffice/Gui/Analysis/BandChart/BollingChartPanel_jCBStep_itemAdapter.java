/*
 * Passes item events to BandChartPanel.jCBStep_itemStateChanged only when an item becomes
 * selected, so deselection events never reach the panel.
 */
package frontoffice.Gui.Analysis.BandChart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BollingChartPanel_jCBStep_itemAdapter implements ItemListener {
  private BandChartPanel adaptee;
  BollingChartPanel_jCBStep_itemAdapter(BandChartPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED)
      adaptee.jCBStep_itemStateChanged(e);
  }
}
