/*
 * Forwards resize events of a component to the BandChartPanel's this_componentResized handler.
 */
package frontoffice.Gui.Analysis.BandChart;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BollingChartPanel_this_componentAdapter extends ComponentAdapter {
  private BandChartPanel adaptee;
  BollingChartPanel_this_componentAdapter(BandChartPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void componentResized(ComponentEvent e) {
    adaptee.this_componentResized(e);
  }
}
