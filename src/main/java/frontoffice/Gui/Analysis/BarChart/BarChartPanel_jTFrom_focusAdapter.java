/*
 * Calls BarChartPanel.jTFrom_focusLost whenever the from field loses keyboard focus; other focus
 * events are ignored.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class BarChartPanel_jTFrom_focusAdapter extends FocusAdapter {
  BarChartPanel adaptee;

  BarChartPanel_jTFrom_focusAdapter(BarChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jTFrom_focusLost(e);
  }
}
