/*
 * Relays resize events to the panel's this_componentResized method, while the other
 * ComponentAdapter callbacks keep their inherited empty bodies.
 */
package frontoffice.Gui.Analysis.Prognose;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PrognoseChartPanel_this_componentAdapter extends ComponentAdapter {
  private PrognoseChartPanel adaptee;
  PrognoseChartPanel_this_componentAdapter(PrognoseChartPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void componentResized(ComponentEvent e) {
    adaptee.this_componentResized(e);
  }
}
