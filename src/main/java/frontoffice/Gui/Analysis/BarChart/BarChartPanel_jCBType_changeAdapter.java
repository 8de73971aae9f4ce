/*
 * Passes type combo box selections to the panel, dropping deselect events so that each change
 * reaches jCBtype_stateChanged only once.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BarChartPanel_jCBType_changeAdapter
    implements ItemListener {
  private BarChartPanel adaptee;
  BarChartPanel_jCBType_changeAdapter(BarChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    if(e.getStateChange()==ItemEvent.SELECTED)
      adaptee.jCBtype_stateChanged(e);
  }
}
