/*
 * Calls RTChartPanel.jTFrom_focusLost whenever its component loses focus; focus-gained events hit
 * FocusAdapter's empty default.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RTChartPanel_jTFrom_focusAdapter
    extends FocusAdapter
{
  RTChartPanel adaptee;

  RTChartPanel_jTFrom_focusAdapter(RTChartPanel adaptee)
  {
    this.adaptee = adaptee;
  }



  public void focusLost(FocusEvent e)
  {
    adaptee.jTFrom_focusLost(e);
  }
}
