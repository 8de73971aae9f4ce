/*
 * Forwards focus loss of a component to the BandChartPanel's jTFrom_focusLost handler.
 */
package frontoffice.Gui.Analysis.BandChart;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class BollingChartPanel_jTFrom_focusAdapter extends FocusAdapter {
  BandChartPanel adaptee;

  BollingChartPanel_jTFrom_focusAdapter(BandChartPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jTFrom_focusLost(e);
  }
}
