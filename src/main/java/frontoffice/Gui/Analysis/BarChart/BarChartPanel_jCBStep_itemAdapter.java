/*
 * Passes step combo box selections to the panel, dropping deselect events so that each change
 * reaches jCBStep_itemStateChanged only once.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BarChartPanel_jCBStep_itemAdapter
    implements ItemListener {
  private BarChartPanel adaptee;
  BarChartPanel_jCBStep_itemAdapter(BarChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    if(e.getStateChange()==ItemEvent.SELECTED)
      adaptee.jCBStep_itemStateChanged(e);
  }
}
