/*
 * Calls RTChartPanel.jTTill_focusLost whenever its component loses focus; focus-gained events hit
 * FocusAdapter's empty default.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RTChartPanel_jTTill_focusAdapter
    extends FocusAdapter
{
  RTChartPanel adaptee;

  RTChartPanel_jTTill_focusAdapter(RTChartPanel adaptee)
  {
    this.adaptee = adaptee;
  }



  public void focusLost(FocusEvent e)
  {
    adaptee.jTTill_focusLost(e);
  }
}
