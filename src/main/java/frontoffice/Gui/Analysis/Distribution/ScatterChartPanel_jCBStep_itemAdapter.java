/*
 * Forwards item events to jCBStep_itemStateChanged of the given DistributionChartPanel, but only
 * selection events, so deselecting the previous item triggers nothing.
 */
package frontoffice.Gui.Analysis.Distribution;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScatterChartPanel_jCBStep_itemAdapter implements ItemListener {
  private DistributionChartPanel adaptee;

  ScatterChartPanel_jCBStep_itemAdapter(DistributionChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED)
      adaptee.jCBStep_itemStateChanged(e);
  }
}
