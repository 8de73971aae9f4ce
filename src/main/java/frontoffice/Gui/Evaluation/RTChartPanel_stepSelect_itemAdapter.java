/*
 * Passes item events to RTChartPanel.stepSelect_itemStateChanged only when an item becomes
 * selected, so the deselect event of a change is dropped.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RTChartPanel_stepSelect_itemAdapter
    implements ItemListener
{
  private RTChartPanel adaptee;

  RTChartPanel_stepSelect_itemAdapter(RTChartPanel adaptee)
  {
    this.adaptee = adaptee;
  }



  public void itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      adaptee.stepSelect_itemStateChanged(e);
    }
  }
}
