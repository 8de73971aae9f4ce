/*
 * Passes resize events of the panel itself to BarChartPanel.this_componentResized; move, show and
 * hide events are ignored.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BarChartPanel_this_componentAdapter extends ComponentAdapter {
  private BarChartPanel adaptee;
  BarChartPanel_this_componentAdapter(BarChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void componentResized(ComponentEvent e) {
    adaptee.this_componentResized(e);
  }
}
