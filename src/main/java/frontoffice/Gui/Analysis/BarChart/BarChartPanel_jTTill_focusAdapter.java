/*
 * Calls BarChartPanel.jTTill_focusLost whenever the till field loses keyboard focus; other focus
 * events are ignored.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class BarChartPanel_jTTill_focusAdapter extends FocusAdapter {
  BarChartPanel adaptee;

  BarChartPanel_jTTill_focusAdapter(BarChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jTTill_focusLost(e);
  }
}
