/*
 * Passes only SELECTED item events to the panel's jCBStep_itemStateChanged, so deselection events
 * never reach the panel.
 */
package frontoffice.Gui.Analysis.Prognose;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PrognoseChartPanel_jCBStep_itemAdapter
    implements ItemListener {
  private PrognoseChartPanel adaptee;

  PrognoseChartPanel_jCBStep_itemAdapter(PrognoseChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED)
      adaptee.jCBStep_itemStateChanged(e);
  }
}
