/*
 * Forwards resize events to this_componentResized of the given DistributionChartPanel; moved,
 * shown and hidden events keep ComponentAdapter's empty defaults.
 */
package frontoffice.Gui.Analysis.Distribution;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ScatterChartPanel_this_componentAdapter extends ComponentAdapter {
  private DistributionChartPanel adaptee;

  ScatterChartPanel_this_componentAdapter(DistributionChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void componentResized(ComponentEvent e) {
    adaptee.this_componentResized(e);
  }
}
