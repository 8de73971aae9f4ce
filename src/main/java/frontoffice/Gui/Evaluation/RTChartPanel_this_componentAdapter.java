/*
 * Calls RTChartPanel.this_componentResized on each resize; move, show and hide events hit
 * ComponentAdapter's empty defaults.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class RTChartPanel_this_componentAdapter
    extends ComponentAdapter
{
  private RTChartPanel adaptee;

  RTChartPanel_this_componentAdapter(RTChartPanel adaptee)
  {
    this.adaptee = adaptee;
  }



  public void componentResized(ComponentEvent e)
  {
    adaptee.this_componentResized(e);
  }
}
